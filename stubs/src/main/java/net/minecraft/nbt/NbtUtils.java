// Stand-in for Minecraft's net.minecraft.nbt.NbtUtils: a block state from its saved Name and Properties.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {

    private NbtUtils() {
    }

    /** An unknown name gives air; unknown properties and values are left at the default. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        Block block = blocks.get(new ResourceLocation(tag.m_128461_("Name")));
        if (block == null) return Blocks.AIR.defaultState();
        BlockState state = block.defaultState();
        CompoundTag properties = tag.m_128469_("Properties");
        for (String name : properties.keys()) state = state.with(name, properties.m_128461_(name));
        return state;
    }
}
