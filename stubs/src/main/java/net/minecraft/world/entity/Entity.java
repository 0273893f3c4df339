// Stand-in for Minecraft's net.minecraft.world.entity.Entity: something of a type in a level.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Entity {

    public Entity(EntityType<?> type, Level level) {
    }
}
