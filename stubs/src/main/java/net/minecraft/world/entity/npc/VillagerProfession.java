// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerProfession: a named profession,
// registered in BuiltInRegistries.f_256735_.
package net.minecraft.world.entity.npc;

public record VillagerProfession(String name) {

    public static final VillagerProfession FARMER = new VillagerProfession("farmer");
    public static final VillagerProfession TOOLSMITH = new VillagerProfession("toolsmith");
}
