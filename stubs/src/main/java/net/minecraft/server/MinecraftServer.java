// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: a server folder and an overworld
// whose recipe manager holds one crafting and one smelting recipe.
package net.minecraft.server;

import java.io.File;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

public class MinecraftServer {

    private final File serverDirectory;
    private final ServerLevel overworld;

    public MinecraftServer(File serverDirectory) {
        this.serverDirectory = serverDirectory;
        // Only two recipes here, three wheat to bread and sand to glass; Minecraft loads all its
        // recipes from data packs.
        RecipeManager recipes = new RecipeManager();
        Ingredient wheat = new Ingredient(new ItemStack(Items.WHEAT));
        recipes.add(RecipeType.f_44107_, Recipe.of(new ItemStack(Items.BREAD), wheat, wheat, wheat));
        recipes.add(RecipeType.f_44108_, Recipe.of(new ItemStack(Items.GLASS), new Ingredient(new ItemStack(Items.SAND))));
        this.overworld = new ServerLevel(recipes);
    }

    public File m_6237_() {
        return serverDirectory;
    }

    public ServerLevel m_129783_() {
        return overworld;
    }
}
