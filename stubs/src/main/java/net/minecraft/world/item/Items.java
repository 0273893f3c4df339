// Stand-in for Minecraft's net.minecraft.world.item.Items: the few items the stand-in knows.
package net.minecraft.world.item;

/**
 * Only these items exist here; Minecraft's Items lists every item.
 */
public final class Items {

    /** air */
    public static final Item f_41852_ = new Item();
    /** emerald */
    public static final Item f_42616_ = new Item();
    public static final Item WHEAT = new Item();
    public static final Item BREAD = new Item();
    public static final Item APPLE = new Item();
    public static final Item COAL = new Item();
    public static final Item IRON_AXE = new Item();
    public static final Item SAND = new Item();
    public static final Item GLASS = new Item();

    private Items() {
    }
}
