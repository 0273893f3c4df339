// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeType.
package net.minecraft.world.item.crafting;

public final class RecipeType<T extends Recipe<?>> {

    /** crafting */
    public static final RecipeType<Recipe<?>> f_44107_ = new RecipeType<>();
    /** smelting */
    public static final RecipeType<Recipe<?>> f_44108_ = new RecipeType<>();
}
