// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerData: a villager's profession.
package net.minecraft.world.entity.npc;

import javax.annotation.Nullable;

public record VillagerData(@Nullable VillagerProfession profession) {

    public VillagerData m_35565_(VillagerProfession profession) {
        return new VillagerData(profession);
    }
}
