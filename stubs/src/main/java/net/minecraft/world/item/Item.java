// Stand-in for Minecraft's net.minecraft.world.item.Item: a kind of item, registered in BuiltInRegistries.f_257033_.
package net.minecraft.world.item;

public class Item {
}
