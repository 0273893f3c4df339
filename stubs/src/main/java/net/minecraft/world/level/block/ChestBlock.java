// Stand-in for Minecraft's net.minecraft.world.level.block.ChestBlock.
package net.minecraft.world.level.block;

public class ChestBlock extends Block {

    public ChestBlock() {
        super(true);
    }
}
