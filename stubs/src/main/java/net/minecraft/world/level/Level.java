// Stand-in for Minecraft's net.minecraft.world.level.Level: a world with its registries and recipes.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

public class Level {

    private final RegistryAccess registryAccess = new RegistryAccess();
    private final RecipeManager recipes;

    public Level(RecipeManager recipes) {
        this.recipes = recipes;
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    public RecipeManager m_7465_() {
        return recipes;
    }
}
