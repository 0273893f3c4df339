// Stand-in for Minecraft's net.minecraft.world.entity.EntityType.
package net.minecraft.world.entity;

import net.minecraft.world.entity.npc.Villager;

public final class EntityType<T extends Entity> {

    /** villager */
    public static final EntityType<Villager> f_20492_ = new EntityType<>();
}
