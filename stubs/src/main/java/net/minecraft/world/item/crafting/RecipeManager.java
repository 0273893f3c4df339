// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager: the server's recipes by type.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecipeManager {

    private final Map<RecipeType<?>, List<Recipe<?>>> recipes = new HashMap<>();

    /**
     * No such method in Minecraft, whose recipes come from data packs.
     */
    public <T extends Recipe<?>> void add(RecipeType<T> type, T recipe) {
        recipes.computeIfAbsent(type, t -> new ArrayList<>()).add(recipe);
    }

    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> List<T> m_44013_(RecipeType<T> type) {
        return new ArrayList<>((List<T>) recipes.getOrDefault(type, List.of()));
    }
}
