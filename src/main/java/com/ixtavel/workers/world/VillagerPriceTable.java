/*
 * Samples every villager profession's trade table and the wandering trader's table, turns the
 * offers into price ranges per item, and derives a value in currency for each item. build runs the
 * steps in a fixed order. First it collects Sample objects from the listings. Then findCurrency
 * picks the most frequent item as the currency, addOffer folds each sample into PRICES by trade
 * direction, and computeValues seeds VALUES from mean prices and propagates them through two
 * recipe types. PRICES, VALUES and currency are static state shared by all query methods, so they
 * reflect the last build or setCurrency call.
 */
package com.ixtavel.workers.world;

import com.ixtavel.workers.WorkersMain;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.trading.MerchantOffer;

/**
 * Builds item prices from sampled villager and wandering trader trades and derives
 * values for further items through crafting and smelting recipes.
 */
public class VillagerPriceTable {

    /**
     * Offers drawn per listing. Randomised listings give a range of rates this way, and each
     * successful draw becomes its own Sample, even when it repeats an earlier one.
     */
    private static final int SAMPLES = 8;

    /** Markup added on each crafting step. */
    private static final double CRAFT_MARKUP = 1.1;

    /** the passes for propagating the values through the recipes; very long chains need more. */
    private static final int VALUE_PASSES = 8;

    /**
     * Trade prices per item, cleared at the start of each build. An item gets an entry only when
     * it is traded against the currency in one direction or the other.
     */
    private static final Map<Item, Entry> PRICES = new HashMap<>();
    /**
     * Value of one item in currency, from mean trade prices or derived through recipes. It is
     * rebuilt by computeValues, and the currency itself is always pinned to 1 there.
     */
    private static final Map<Item, Double> VALUES = new HashMap<>();
    /**
     * Starts at the same default that setCurrency falls back to; build replaces it with
     * findCurrency's result before addOffer and computeValues read it.
     */
    private static Item currency = Items.f_42616_;

    // region build

    /**
     * Samples all trade tables with a dummy villager and rebuilds prices, currency and values.
     */
    public static void build(ServerLevel level) {
        // Only PRICES is reset here; VALUES is reset later inside computeValues.
        PRICES.clear();
        // One dummy villager is reused for every profession, and its state is switched to each
        // profession before that profession's listings run.
        Villager dummy = new Villager(EntityType.f_20492_, level);
        // Fixed seed, so the random draws start from the same state on every build.
        RandomSource random = RandomSource.m_216335_(42L);
        List<Sample> samples = new ArrayList<>();

        for (Map.Entry<VillagerProfession, Int2ObjectMap<VillagerTrades.ItemListing[]>> entry : VillagerTrades.f_35627_.entrySet()) {
            // A profession without a registry key is skipped, since no trader label can be built
            // for it.
            ResourceLocation key = BuiltInRegistries.f_256735_.m_7981_(entry.getKey());
            if (key == null) continue;
            // Label from namespace and path, e.g. a key example:smith gives
            // entity.example.villager.smith.
            String trader = "entity." + key.m_135827_() + ".villager." + key.m_135815_();
            // Passes this entry's profession into the dummy's state before its listings are
            // sampled.
            dummy.m_34375_(dummy.m_7141_().m_35565_(entry.getKey()));
            // The listing arrays of every level of the profession are sampled alike; the level
            // numbers themselves are not used.
            for (VillagerTrades.ItemListing[] listings : entry.getValue().values())
                addListings(listings, dummy, random, trader, samples);
        }
        // The wandering trader has no profession and its own trade table.
        for (VillagerTrades.ItemListing[] listings : VillagerTrades.f_35628_.values())
            addListings(listings, dummy, random, "entity.minecraft.wandering_trader", samples);

        // The currency must be fixed before addOffer runs, because addOffer classifies every
        // sample by comparing its stacks with it.
        currency = findCurrency(samples);
        for (Sample sample : samples) addOffer(sample.offer(), sample.trader());
        // Needs the currency and a filled PRICES map; it also reads the level's recipes.
        computeValues(level);
        WorkersMain.LOGGER.info("Workers: villager price table built with {} items, currency {}, {} items with a value",
                PRICES.size(), BuiltInRegistries.f_257033_.m_7981_(currency), VALUES.size());
    }

    /** The trades with a variable offer differ: therefore, several samples each. */
    private static void addListings(VillagerTrades.ItemListing[] listings, Villager dummy,
                                    RandomSource random, String trader, List<Sample> samples) {
        if (listings == null) return;
        for (VillagerTrades.ItemListing listing : listings) {
            // treasure map listings are skipped
            if (listing == null || listing.getClass().getSimpleName().contains("TreasureMap")) continue;
            for (int i = 0; i < SAMPLES; i++) {
                MerchantOffer offer;
                try {
                    // Each draw advances the one shared random source, so the offers a listing
                    // yields depend on how many draws came before it.
                    offer = listing.m_213663_(dummy, random);
                } catch (Exception e) { // the listing fails on the dummy villager: stop sampling it
                    // Break rather than continue: after one failure the listing's remaining draws
                    // are abandoned, but samples from its earlier draws stay in the list.
                    break;
                }
                // Null offers, and offers whose costA or result stack passes the m_41619_ check,
                // are dropped but still use up one of the draws.
                if (offer == null || offer.m_45352_().m_41619_() || offer.m_45368_().m_41619_()) continue;
                samples.add(new Sample(offer, trader));
            }
        }
    }

    /** The item that appears most often in the sampled trades; emerald unless another item beats it. */
    private static Item findCurrency(List<Sample> samples) {
        // Each sample adds one to its costA item and one to its result item; costB is not counted.
        Map<Item, Integer> counts = new HashMap<>();
        for (Sample sample : samples) {
            Item cost = sample.offer().m_45352_().m_41720_();
            Item result = sample.offer().m_45368_().m_41720_();
            counts.merge(cost, 1, Integer::sum);
            // A trade of an item for the same item counts once, not twice.
            if (result != cost) counts.merge(result, 1, Integer::sum);
        }
        // The default starts as best with its own count, so another item must appear strictly more
        // often; with the default at 40, another item at 40 loses and one at 41 wins. Ties between
        // other items are decided by HashMap iteration order.
        Item best = Items.f_42616_;
        int bestCount = counts.getOrDefault(Items.f_42616_, 0);
        for (Map.Entry<Item, Integer> entry : counts.entrySet()) {
            // air never becomes the currency
            if (entry.getValue() > bestCount && entry.getKey() != Items.f_41852_) {
                best = entry.getKey();
                bestCount = entry.getValue();
            }
        }
        return best;
    }

    /**
     * Classifies a sample by where the currency sits. Currency as result with another item as
     * costA is a villager buy, e.g. result count 1 over costA count 20 gives a buy rate of 0.05
     * per item. Currency as costA with another item as result is a villager sell, e.g. 5 over 1
     * gives 5. Trades with currency on both sides or on neither add nothing, and costB is kept
     * only as extra.
     */
    private static void addOffer(MerchantOffer offer, String trader) {
        ItemStack costA = offer.m_45352_();
        ItemStack costB = offer.m_45364_();
        ItemStack result = offer.m_45368_();
        if (result.m_150930_(currency) && !costA.m_150930_(currency))
            // The villager BUYS when you sell: costA items for result.count currency.
            PRICES.computeIfAbsent(costA.m_41720_(), item -> new Entry())
                    .addBuy((double) result.m_41613_() / costA.m_41613_(), trader);
        else if (costA.m_150930_(currency) && !result.m_150930_(currency))
            // The villager SELLS when you buy: result for costA.count (+costB) currency.
            PRICES.computeIfAbsent(result.m_41720_(), item -> new Entry())
                    .addSell((double) costA.m_41613_() / result.m_41613_(), costB, trader);
    }

    // endregion

    // region values

    /**
     * Values from the trade prices, then propagated through crafting and smelting recipes
     * to items that have no trade price of their own.
     */
    private static void computeValues(ServerLevel level) {
        // Seeding: each priced item enters with its mean value, and entries whose mean is not
        // positive are left out.
        VALUES.clear();
        for (Map.Entry<Item, Entry> entry : PRICES.entrySet()) {
            double value = entry.getValue().getMeanValue();
            if (value > 0) VALUES.put(entry.getKey(), value);
        }
        // Set after seeding, so it overwrites any trade-derived value the currency item got.
        VALUES.put(currency, 1D);

        RegistryAccess access = level.m_9598_();
        RecipeManager manager = level.m_7465_();
        List<Recipe<?>> recipes = new ArrayList<>();
        // The two recipe types are gathered into one list and handled alike.
        recipes.addAll(manager.m_44013_(RecipeType.f_44107_));
        recipes.addAll(manager.m_44013_(RecipeType.f_44108_));

        // Relaxation over passes: a value found in one pass can feed recipes in the next, so a
        // chain N recipes deep can need up to N passes. The loop stops early once a pass changes
        // nothing, and chains longer than VALUE_PASSES can stay unpriced.
        for (int pass = 0; pass < VALUE_PASSES; pass++) {
            boolean changed = false;
            for (Recipe<?> recipe : recipes) {
                ItemStack result;
                try {
                    // A recipe whose result throws is skipped for this pass only and is retried in
                    // later passes.
                    result = recipe.m_8043_(access);
                } catch (Exception e) { // the recipe result cannot be read
                    continue;
                }
                // Skipping currency results keeps the currency pinned at 1.
                if (result.m_41619_() || result.m_150930_(currency)) continue;
                Entry villager = PRICES.get(result.m_41720_());
                // items with their own trade price keep it
                if (villager != null && villager.getMeanValue() > 0) continue;

                double cost = getIngredientCost(recipe.m_7527_());
                if (cost <= 0) continue;
                // Example: ingredients summing to 4.0 with a result count of 2 give 4.0 / 2 * 1.1
                // = 2.2 per item.
                double value = cost / result.m_41613_() * CRAFT_MARKUP;
                Double old = VALUES.get(result.m_41720_());
                // Only a value lower than the stored one by more than 0.0001 replaces it. This way
                // each item keeps its cheapest recipe, and tiny float differences do not count as
                // a change that forces another pass.
                if (old == null || value < old - 0.0001) {
                    VALUES.put(result.m_41720_(), value);
                    changed = true;
                }
            }
            if (!changed) break;
        }
    }

    /** The cheapest alternative per ingredient. */
    private static double getIngredientCost(NonNullList<Ingredient> ingredients) {
        // Sums the lowest VALUES entry among each non-empty slot's matching stacks; stack counts
        // are ignored, so every slot counts as one item. Example: one slot matching items worth
        // 0.5 and 0.3 and a second worth 1.0 totals 1.3.
        double total = 0;
        boolean any = false;
        for (Ingredient ingredient : ingredients) {
            if (ingredient.m_43947_()) continue; // empty slot
            double best = -1;
            for (ItemStack stack : ingredient.m_43908_()) {
                Double value = VALUES.get(stack.m_41720_());
                if (value != null && (best < 0 || value < best)) best = value;
            }
            if (best < 0) return -1; // an ingredient without a value: the recipe does not count
            total += best;
            any = true;
        }
        // A recipe whose slots are all skipped gives -1, not 0, so it never yields a free item.
        return any ? total : -1;
    }

    // endregion

    // region query

    /**
     * The value of one item in currency.  -1 if not known.
     */
    public static double getValue(Item item) {
        Double value = VALUES.get(item);
        return value == null ? -1D : value;
    }

    /**
     * The trade lot for an item: how many items for how much currency.
     * null if you do not know the value.
     */
    @Nullable
    public static Lot getLot(Item item) {
        // Example: 2.2 gives 1 item for 2, and 0.3 gives round(3.33) = 3 items for 1. The max
        // keeps the item count at least 1.
        double value = getValue(item);
        if (value <= 0) return null;
        if (value >= 1) return new Lot(1, (int) Math.round(value));
        return new Lot(Math.max(1, (int) Math.round(1 / value)), 1);
    }

    /** The live map, not a copy. */
    public static Map<Item, Entry> getPrices() {
        return PRICES;
    }

    @Nullable
    public static Entry get(Item item) {
        // Null for items without a trade entry, even when VALUES holds a recipe-derived value for
        // them.
        return PRICES.get(item);
    }

    public static Item getCurrency() {
        return currency;
    }

    public static ItemStack getCurrencyStack() {
        return new ItemStack(currency);
    }

    // endregion

    /**
     * Sets the currency; null or air falls back to emerald.
     */
    public static void setCurrency(Item item) {
        // PRICES and VALUES are not rebuilt here, so they stay relative to the currency used by
        // the last build.
        currency = (item == null || item == Items.f_41852_) ? Items.f_42616_ : item;
    }

    // region rate

    /**
     * The price of one item in the villager GUI, ready for printing.
     *
     * @param villagerSells true: the villager sells it to you - false: he buys from you
     */
    @Nullable
    public static Rate getRate(@Nullable Entry entry, boolean villagerSells) {
        if (entry == null) return null;
        // A side that never got a sample still holds -1, which the next check turns into null.
        double min = villagerSells ? entry.sellMin : entry.buyMin;
        double max = villagerSells ? entry.sellMax : entry.buyMax;
        if (min <= 0) return null;
        // Example: sell range 4.6 to 7.2 gives "1" and "5-7". Math.max keeps a small min at 1, so
        // 0.3 to 1.2 prints "1". Below 1, 1/max gives the smaller item count: 0.05 to 0.1 gives
        // "10-20" items for "1".
        if (max >= 1) // expensive: 1 item for several currency
            return new Rate("1", format(Math.max(1, Math.round(min)), Math.round(max)));
        // cheap: several items for 1 currency
        return new Rate(format(Math.round(1 / max), Math.round(1 / min)), "1");
    }

    /**
     * Equal bounds print once: (5, 5) gives "5" and (5, 7) gives "5-7".
     */
    private static String format(long a, long b) {
        return a == b ? String.valueOf(a) : (a + "-" + b);
    }

    // endregion

    // region classes

    private record Sample(MerchantOffer offer, String trader) {
    }

    /** Item count and price as display text. */
    public record Rate(String items, String price) {
    }

    /** "{items} items for {price} currency." */
    public record Lot(int items, int price) {
    }

    /** What the buyers pay and what the sellers receive — in currency. */
    public static class Entry {
        /** min/max currency the villagers pay per item */
        public double buyMin = -1;
        /**
         * Each min/max pair starts at -1, marking a side with no sample; getMeanValue and getRate
         * test this through min.
         */
        public double buyMax = -1;
        /**
         * Trader label of the highest buy rate so far; it stays empty until addBuy runs.
         */
        public String buyTrader = "";

        /** min/max currency the villagers ask per item */
        public double sellMin = -1;
        public double sellMax = -1;
        /**
         * Trader label of the lowest sell rate so far, set together with sellExtra.
         */
        public String sellTrader = "";

        public ItemStack sellExtra = ItemStack.f_41583_;

        /**
         * Midpoint of each side, averaged when both sides exist. Example: buy 0.05 to 0.1 gives
         * 0.075, sell 0.2 gives 0.2, so the mean is 0.1375. With one side, Math.max picks it over
         * the other side's -1; with none it returns -1.
         */
        public double getMeanValue() {
            double buy = buyMin > 0 ? (buyMin + buyMax) / 2 : -1;
            double sell = sellMin > 0 ? (sellMin + sellMax) / 2 : -1;
            if (buy > 0 && sell > 0) return (buy + sell) / 2;
            return Math.max(buy, sell);
        }

        private void addBuy(double rate, String trader) {
            // Checked before buyMax is raised. Only a strictly higher rate takes the label, so the
            // first trader keeps it on ties.
            if (rate > buyMax) buyTrader = trader;
            buyMin = buyMin < 0 ? rate : Math.min(buyMin, rate);
            buyMax = Math.max(buyMax, rate);
        }

        private void addSell(double rate, ItemStack extra, String trader) {
            // The first rate, or a strictly lower one, takes both the label and the extra stack.
            if (sellMin < 0 || rate < sellMin) {
                sellTrader = trader;
                sellExtra = extra.m_41777_();
            }
            sellMin = sellMin < 0 ? rate : Math.min(sellMin, rate);
            sellMax = Math.max(sellMax, rate);
        }

        // Network, order fixed
        public void write(FriendlyByteBuf buf) {
            buf.writeDouble(buyMin);
            buf.writeDouble(buyMax);
            buf.m_130070_(buyTrader);
            buf.writeDouble(sellMin);
            buf.writeDouble(sellMax);
            buf.m_130070_(sellTrader);
            buf.m_130055_(sellExtra);
        }

        /**
         * Mirrors write field by field; both sides share the same types, so a changed order would
         * misassign values without failing.
         */
        public static Entry read(FriendlyByteBuf buf) {
            Entry entry = new Entry();
            entry.buyMin = buf.readDouble();
            entry.buyMax = buf.readDouble();
            entry.buyTrader = buf.m_130277_();
            entry.sellMin = buf.readDouble();
            entry.sellMax = buf.readDouble();
            entry.sellTrader = buf.m_130277_();
            entry.sellExtra = buf.m_130267_();
            return entry;
        }
    }

    // endregion
}
