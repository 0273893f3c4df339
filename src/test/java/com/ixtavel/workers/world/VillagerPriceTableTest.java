/*
 * Tests the villager price table with the default trade tables and recipes and with listings each
 * test sets up itself. Each test builds the table from a fresh server level. The trade maps are
 * static and shared by every test, so tests that swap in farmer listings rely on the per-instance
 * copies and the after-each restore. The cases cover the default table, an entry's rate text and
 * buffer round trip, the choice of currency, sampling of listings, and prices derived from
 * recipes.
 */
package com.ixtavel.workers.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VillagerPriceTableTest {

    private static final Item EMERALD = Items.f_42616_;
    private static final ItemStack NONE = ItemStack.f_41583_;

    /**
     * JUnit makes a new instance for each test, so these copies hold the trade tables as they
     * stood before that test changed them.
     */
    private final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> professions = new HashMap<>(VillagerTrades.f_35627_);
    private final Int2ObjectMap<ItemListing[]> wandering = new Int2ObjectOpenHashMap<>(VillagerTrades.f_35628_);

    @TempDir
    Path folder;

    /**
     * farmerTrades clears both static tables; without this restore, later tests would sample only
     * the previous test's listings.
     */
    @AfterEach
    void restoreTrades() {
        VillagerTrades.f_35627_.clear();
        VillagerTrades.f_35627_.putAll(professions);
        VillagerTrades.f_35628_.clear();
        VillagerTrades.f_35628_.putAll(wandering);
    }

    /**
     * Each call starts a new server on the temp folder and hands its level to build.
     */
    private ServerLevel level() {
        return new MinecraftServer(folder.toFile()).m_129783_();
    }

    /**
     * The listing ignores the trader and random source, so every draw yields the same offer.
     */
    private static ItemListing offer(Item costA, int countA, ItemStack costB, Item result, int countResult) {
        return (trader, random) -> new MerchantOffer(new ItemStack(costA, countA), costB, new ItemStack(result, countResult));
    }

    /** Replaces all trade tables with the given farmer listings. */
    private static void farmerTrades(ItemListing... listings) {
        // The wandering trader's table is emptied too, leaving only these level-1 farmer listings
        // to sample.
        VillagerTrades.f_35627_.clear();
        VillagerTrades.f_35628_.clear();
        Int2ObjectMap<ItemListing[]> levels = new Int2ObjectOpenHashMap<>();
        levels.put(1, listings);
        VillagerTrades.f_35627_.put(VillagerProfession.FARMER, levels);
    }

    @Test
    void buildSamplesTheTradeTablesAndAnswersQueries() {
        VillagerPriceTable.build(level());

        assertEquals(EMERALD, VillagerPriceTable.getCurrency());
        assertEquals(EMERALD, VillagerPriceTable.getCurrencyStack().m_41720_());
        assertEquals(1, VillagerPriceTable.getCurrencyStack().m_41613_());
        assertEquals(5, VillagerPriceTable.getPrices().size());
        VillagerPriceTable.Entry wheat = VillagerPriceTable.get(Items.WHEAT);
        // Wheat is bought at 0.05 currency apiece, and a sellMin of -1 shows that no sell trade
        // was found for it.
        assertEquals(0.05, wheat.buyMin);
        assertEquals("entity.minecraft.villager.farmer", wheat.buyTrader);
        assertEquals(-1, wheat.sellMin);
        assertEquals("entity.minecraft.wandering_trader", VillagerPriceTable.get(Items.SAND).sellTrader);
        // Bread has no entry of its own, yet getValue below still prices it: 0.165 is 0.15 with
        // the 1.1 markup traced in the recipe test.
        assertNull(VillagerPriceTable.get(Items.BREAD));

        assertEquals(1, VillagerPriceTable.getValue(EMERALD));
        assertEquals(0.165, VillagerPriceTable.getValue(Items.BREAD), 1e-9);
        assertEquals(0.1375, VillagerPriceTable.getValue(Items.GLASS), 1e-9);
        // Air has neither a value (-1) nor a lot (null).
        assertEquals(-1, VillagerPriceTable.getValue(Items.f_41852_));
        assertEquals(new VillagerPriceTable.Lot(6, 1), VillagerPriceTable.getLot(Items.BREAD));
        assertEquals(new VillagerPriceTable.Lot(1, 2), VillagerPriceTable.getLot(Items.IRON_AXE));
        assertNull(VillagerPriceTable.getLot(Items.f_41852_));

        // Setting null or air does not stick; the currency falls back to emerald.
        VillagerPriceTable.setCurrency(Items.COAL);
        assertEquals(Items.COAL, VillagerPriceTable.getCurrency());
        VillagerPriceTable.setCurrency(null);
        assertEquals(EMERALD, VillagerPriceTable.getCurrency());
        VillagerPriceTable.setCurrency(Items.COAL);
        VillagerPriceTable.setCurrency(Items.f_41852_);
        assertEquals(EMERALD, VillagerPriceTable.getCurrency());
    }

    @Test
    void rateTextAndEntryRoundTrip() {
        VillagerPriceTable.Entry entry = new VillagerPriceTable.Entry();
        entry.buyMin = 0.05;
        entry.buyMax = 0.1;
        entry.buyTrader = "entity.minecraft.villager.farmer";
        entry.sellMin = 4.6;
        entry.sellMax = 7.2;
        entry.sellTrader = "entity.minecraft.wandering_trader";
        entry.sellExtra = new ItemStack(Items.APPLE, 2);
        // With true, the sell range 4.6 to 7.2 is rounded to "5-7" for one item. With false, the
        // buy range is inverted, 1 / 0.1 = 10 and 1 / 0.05 = 20 items for one currency.
        assertEquals(new VillagerPriceTable.Rate("1", "5-7"), VillagerPriceTable.getRate(entry, true));
        assertEquals(new VillagerPriceTable.Rate("10-20", "1"), VillagerPriceTable.getRate(entry, false));
        // An entry with no prices set, or no entry at all, gives no rate.
        assertNull(VillagerPriceTable.getRate(new VillagerPriceTable.Entry(), true));
        assertNull(VillagerPriceTable.getRate(null, false));

        // The entry is written to and read back from an unpooled buffer, checking that each field
        // survives, including the extra item and its count.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        entry.write(buf);
        VillagerPriceTable.Entry read = VillagerPriceTable.Entry.read(buf);
        assertEquals(0.05, read.buyMin);
        assertEquals(0.1, read.buyMax);
        assertEquals(entry.buyTrader, read.buyTrader);
        assertEquals(4.6, read.sellMin);
        assertEquals(7.2, read.sellMax);
        assertEquals(entry.sellTrader, read.sellTrader);
        assertEquals(Items.APPLE, read.sellExtra.m_41720_());
        assertEquals(2, read.sellExtra.m_41613_());
    }

    @Test
    void currencyByCountAndTradesClassifiedByWhereItSits() {
        // Coal appears in three of the five listings and emerald in one, and build picks coal.
        // With coal as currency, the apple listing becomes a sell price of 2 with sand as extra
        // cost. Ten wheat for one coal becomes a buy price of 0.1 per wheat. The coal-for-coal,
        // sand-for-glass and emerald-for-bread listings add no entries, hence a size of 2.
        farmerTrades(offer(Items.COAL, 2, new ItemStack(Items.SAND), Items.APPLE, 1),
                offer(Items.WHEAT, 10, NONE, Items.COAL, 1),
                offer(Items.COAL, 1, NONE, Items.COAL, 2),
                offer(Items.SAND, 1, NONE, Items.GLASS, 1),
                offer(EMERALD, 1, NONE, Items.BREAD, 1));
        VillagerPriceTable.build(level());

        assertEquals(Items.COAL, VillagerPriceTable.getCurrency());
        assertEquals(2, VillagerPriceTable.get(Items.APPLE).sellMin);
        assertEquals(Items.SAND, VillagerPriceTable.get(Items.APPLE).sellExtra.m_41720_());
        assertEquals(0.1, VillagerPriceTable.get(Items.WHEAT).buyMin);
        assertEquals(-1, VillagerPriceTable.get(Items.WHEAT).sellMin);
        assertEquals(2, VillagerPriceTable.getPrices().size());

        // With coal only in a single coal-for-coal listing and emerald in one, emerald stays the
        // currency.
        farmerTrades(offer(Items.COAL, 1, NONE, Items.COAL, 1), offer(EMERALD, 1, NONE, Items.BREAD, 1));
        VillagerPriceTable.build(level());
        assertEquals(EMERALD, VillagerPriceTable.getCurrency());
    }

    @Test
    void treasureMapsSkippedAndAThrowingListingStopsItsDraws() {
        // An offer from a listing of this local class is not priced: its glass never shows in the
        // table.
        class TreasureMapListing implements ItemListing {
            @Override
            public MerchantOffer m_213663_(net.minecraft.world.entity.Entity trader, net.minecraft.util.RandomSource random) {
                return new MerchantOffer(new ItemStack(EMERALD, 5), NONE, new ItemStack(Items.GLASS));
            }
        }
        // A one-element array lets the lambda count its calls; the first draw succeeds and every
        // later one throws.
        int[] calls = {0};
        farmerTrades(new TreasureMapListing(), (trader, random) -> {
            if (calls[0]++ > 0) throw new IllegalStateException("no level for the dummy villager");
            return new MerchantOffer(new ItemStack(EMERALD, 3), NONE, new ItemStack(Items.BREAD));
        });
        // calls ends at 2, so after the listing throws once it is not drawn again, and the bread
        // price of 3 from its first draw is kept.
        VillagerPriceTable.build(level());

        assertNull(VillagerPriceTable.get(Items.GLASS));
        assertEquals(2, calls[0]);
        assertEquals(3, VillagerPriceTable.get(Items.BREAD).sellMin);
    }

    @Test
    void recipeValuesCarryTheMarkupKeepTheCheapestAndNeedValuedIngredients() {
        ServerLevel level = level();
        // The recipes are added to this level before build so that they take part in pricing.
        Ingredient wheat = new Ingredient(new ItemStack(Items.WHEAT));
        level.m_7465_().add(RecipeType.f_44107_, Recipe.of(new ItemStack(Items.BREAD, 2), wheat));
        level.m_7465_().add(RecipeType.f_44107_, Recipe.of(new ItemStack(Items.BREAD), wheat, wheat, wheat, wheat));
        level.m_7465_().add(RecipeType.f_44107_, Recipe.of(new ItemStack(Items.GLASS), wheat, new Ingredient(new ItemStack(Items.f_41852_))));
        level.m_7465_().add(RecipeType.f_44107_, Recipe.of(new ItemStack(Items.IRON_AXE), wheat));
        VillagerPriceTable.build(level);

        // One wheat for two bread gives 0.05 / 2 × 1.1 = 0.0275, and four wheat for one bread
        // gives 4 × 0.05 × 1.1 = 0.22; the cheaper one is kept.
        assertEquals(0.05 / 2 * 1.1, VillagerPriceTable.getValue(Items.BREAD), 1e-9);
        // The glass recipe has air, which has no value, as an ingredient, so glass keeps the 0.125
        // × 1.1 it also has without recipes.
        assertEquals(0.125 * 1.1, VillagerPriceTable.getValue(Items.GLASS), 1e-9);
        // The iron axe has a trade entry, and its value stays that entry's mean rather than the
        // 0.055 the one-wheat recipe would give.
        assertEquals(VillagerPriceTable.get(Items.IRON_AXE).getMeanValue(), VillagerPriceTable.getValue(Items.IRON_AXE));
    }
}
