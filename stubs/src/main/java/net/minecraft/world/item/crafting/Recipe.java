// Stand-in for Minecraft's net.minecraft.world.item.crafting.Recipe: a result made from ingredients.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C> {

    ItemStack m_8043_(RegistryAccess access);

    NonNullList<Ingredient> m_7527_();

    static Recipe<?> of(ItemStack result, Ingredient... ingredients) {
        return new Recipe<Object>() {
            @Override
            public ItemStack m_8043_(RegistryAccess access) {
                // A fresh copy on each call; Minecraft's recipes hand back their stored stack.
                return result.m_41777_();
            }

            @Override
            public NonNullList<Ingredient> m_7527_() {
                return NonNullList.of(ingredients);
            }
        };
    }
}
