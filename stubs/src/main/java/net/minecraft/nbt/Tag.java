// Stand-in for Minecraft's net.minecraft.nbt.Tag: one NBT value, with the type ids the project asks for.
package net.minecraft.nbt;

public interface Tag {

    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
}
