// Stand-in for Minecraft's net.minecraft.core.HolderGetter: finds a registered value by its id.
package net.minecraft.core;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface HolderGetter<T> {

    @Nullable
    T get(ResourceLocation id);
}
