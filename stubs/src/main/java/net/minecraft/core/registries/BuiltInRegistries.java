// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: the stand-in's game
// content is registered here, so a lookup by id works whichever class is loaded first.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {

    /**
     * Only the entries below exist, and get on any other id gives null here. Minecraft's item,
     * block and profession registries are defaulted and return their default value instead.
     */
    public static final Registry<VillagerProfession> f_256735_ = new Registry<>();
    public static final Registry<Item> f_257033_ = new Registry<>();
    public static final Registry<Block> f_256975_ = new Registry<>();

    static {
        f_256735_.register("farmer", VillagerProfession.FARMER);
        f_256735_.register("toolsmith", VillagerProfession.TOOLSMITH);

        f_257033_.register("air", Items.f_41852_);
        f_257033_.register("emerald", Items.f_42616_);
        f_257033_.register("wheat", Items.WHEAT);
        f_257033_.register("bread", Items.BREAD);
        f_257033_.register("apple", Items.APPLE);
        f_257033_.register("coal", Items.COAL);
        f_257033_.register("iron_axe", Items.IRON_AXE);
        f_257033_.register("sand", Items.SAND);
        f_257033_.register("glass", Items.GLASS);

        f_256975_.register("air", Blocks.AIR);
        f_256975_.register("stone", Blocks.STONE);
        f_256975_.register("red_bed", Blocks.RED_BED);
        f_256975_.register("oak_door", Blocks.OAK_DOOR);
        f_256975_.register("chest", Blocks.CHEST);
        f_256975_.register("barrel", Blocks.BARREL);
        f_256975_.register("crafting_table", Blocks.f_50091_);
        f_256975_.register("furnace", Blocks.f_50094_);
        f_256975_.register("blast_furnace", Blocks.f_50620_);
        f_256975_.register("smoker", Blocks.f_50619_);
    }

    private BuiltInRegistries() {
    }
}
