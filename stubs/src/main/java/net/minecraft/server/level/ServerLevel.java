// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: a level on the server.
package net.minecraft.server.level;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    public ServerLevel(RecipeManager recipes) {
        super(recipes);
    }
}
