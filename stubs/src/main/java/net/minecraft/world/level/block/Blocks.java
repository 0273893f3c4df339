// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the few blocks the stand-in knows,
// registered in BuiltInRegistries.f_256975_.
package net.minecraft.world.level.block;

public final class Blocks {

    public static final Block AIR = new Block(false);
    public static final Block STONE = new Block(true);
    public static final Block RED_BED = new BedBlock();
    public static final Block OAK_DOOR = new DoorBlock();
    public static final Block CHEST = new ChestBlock();
    public static final Block BARREL = new BarrelBlock();
    /** crafting table */
    public static final Block f_50091_ = new Block(true);
    /** furnace */
    public static final Block f_50094_ = new Block(true);
    /** blast furnace */
    public static final Block f_50620_ = new Block(true);
    /** smoker */
    public static final Block f_50619_ = new Block(true);

    private Blocks() {
    }
}
