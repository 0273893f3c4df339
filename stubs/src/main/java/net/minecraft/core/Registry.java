// Stand-in for Minecraft's net.minecraft.core.Registry: values registered under an id, both ways.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements HolderGetter<T> {

    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();

    public T register(String id, T value) {
        ResourceLocation key = new ResourceLocation(id);
        byId.put(key, value);
        byValue.put(value, key);
        return value;
    }

    @Nullable
    @Override
    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    /** The id of a value, null when it is not registered. */
    @Nullable
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    public HolderGetter<T> m_255303_() {
        return this;
    }
}
