// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient: the stacks one recipe slot accepts.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class Ingredient {

    private final ItemStack[] stacks;

    public Ingredient(ItemStack... stacks) {
        this.stacks = stacks;
    }

    public boolean m_43947_() {
        return stacks.length == 0;
    }

    public ItemStack[] m_43908_() {
        return stacks;
    }
}
