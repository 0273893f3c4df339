// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerTrades: the trade tables of two
// professions and of the wandering trader, by level, mutable as in the game.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

public class VillagerTrades {

    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> f_35627_ = new HashMap<>(Map.of(
            VillagerProfession.FARMER, levels(buys(Items.WHEAT, 20), sells(Items.APPLE, 4, 1)),
            VillagerProfession.TOOLSMITH, levels(buys(Items.COAL, 15), (trader, random) -> new MerchantOffer(
                    new ItemStack(Items.f_42616_, 1 + random.nextInt(3)), ItemStack.f_41583_, new ItemStack(Items.IRON_AXE)))));

    /** The wandering trader's table. */
    public static final Int2ObjectMap<ItemListing[]> f_35628_ = levels(sells(Items.SAND, 8, 1));

    public interface ItemListing {

        MerchantOffer m_213663_(Entity trader, RandomSource random);
    }

    private static Int2ObjectMap<ItemListing[]> levels(ItemListing... firstLevel) {
        Int2ObjectMap<ItemListing[]> levels = new Int2ObjectOpenHashMap<>();
        levels.put(1, firstLevel);
        return levels;
    }

    /** The villager buys count items for one emerald. */
    private static ItemListing buys(Item item, int count) {
        return (trader, random) -> new MerchantOffer(new ItemStack(item, count), ItemStack.f_41583_,
                new ItemStack(Items.f_42616_));
    }

    /** The villager sells count items for price emeralds. */
    private static ItemListing sells(Item item, int count, int price) {
        return (trader, random) -> new MerchantOffer(new ItemStack(Items.f_42616_, price), ItemStack.f_41583_,
                new ItemStack(item, count));
    }
}
