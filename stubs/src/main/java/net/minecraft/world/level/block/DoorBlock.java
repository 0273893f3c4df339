// Stand-in for Minecraft's net.minecraft.world.level.block.DoorBlock.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class DoorBlock extends Block {

    public DoorBlock() {
        // Real doors also have facing, open, hinge and powered.
        super(true, Map.of(BlockStateProperties.f_61401_, DoubleBlockHalf.LOWER));
    }
}
