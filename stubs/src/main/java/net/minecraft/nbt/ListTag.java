// Stand-in for Minecraft's net.minecraft.nbt.ListTag, wrapping an adventure-nbt list of compounds.
package net.minecraft.nbt;

import java.util.Iterator;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

public class ListTag implements Tag, Iterable<Tag> {

    private final ListBinaryTag list;

    ListTag(ListBinaryTag list) {
        this.list = list;
    }

    @Override
    public Iterator<Tag> iterator() {
        // Assumes compound elements; Minecraft's ListTag yields any tag type.
        return list.stream().<Tag>map(t -> new CompoundTag((CompoundBinaryTag) t)).iterator();
    }
}
