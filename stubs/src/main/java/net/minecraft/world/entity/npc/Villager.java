// Stand-in for Minecraft's net.minecraft.world.entity.npc.Villager: an entity that carries villager data.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Villager extends Entity {

    /**
     * Profession starts null here; Minecraft starts villagers with profession none.
     */
    private VillagerData data = new VillagerData(null);

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData m_7141_() {
        return data;
    }

    public void m_34375_(VillagerData data) {
        this.data = data;
    }
}
