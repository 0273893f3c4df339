// Stand-in for Minecraft's net.minecraft.world.level.block.BarrelBlock.
package net.minecraft.world.level.block;

public class BarrelBlock extends Block {

    public BarrelBlock() {
        super(true);
    }
}
