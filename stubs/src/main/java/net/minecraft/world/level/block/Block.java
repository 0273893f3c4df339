// Stand-in for Minecraft's net.minecraft.world.level.block.Block: a kind of block with its default state.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {

    private final BlockState defaultState;

    public Block(boolean blocksMotion) {
        this(blocksMotion, Map.of());
    }

    protected Block(boolean blocksMotion, Map<Property<?>, Object> defaults) {
        this.defaultState = new BlockState(this, blocksMotion, defaults);
    }

    public BlockState defaultState() {
        return defaultState;
    }
}
