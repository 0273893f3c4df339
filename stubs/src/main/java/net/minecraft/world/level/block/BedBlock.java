// Stand-in for Minecraft's net.minecraft.world.level.block.BedBlock.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class BedBlock extends Block {

    public BedBlock() {
        // Real beds also have facing and occupied.
        super(true, Map.of(BlockStateProperties.f_61391_, BedPart.FOOT));
    }
}
