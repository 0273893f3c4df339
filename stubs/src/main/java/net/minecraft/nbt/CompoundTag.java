// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag, wrapping an adventure-nbt compound.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

public class CompoundTag implements Tag {

    private final CompoundBinaryTag tag;

    public CompoundTag(CompoundBinaryTag tag) {
        this.tag = tag;
    }

    /** 0 when missing or not a number. */
    public int m_128451_(String key) {
        return tag.getInt(key);
    }

    /** Whether the key holds a value of this type id. */
    public boolean m_128425_(String key, int type) {
        BinaryTag value = tag.get(key);
        return value != null && value.type().id() == type;
    }

    /** The list under the key, empty when missing or holding elements of another type. */
    public ListTag m_128437_(String key, int type) {
        ListBinaryTag list = tag.getList(key);
        return new ListTag(list.size() == 0 || list.elementType().id() == type ? list : ListBinaryTag.empty());
    }

    /** "" when missing. */
    public String m_128461_(String key) {
        return tag.getString(key);
    }

    /** An empty compound when missing. */
    public CompoundTag m_128469_(String key) {
        return new CompoundTag(tag.getCompound(key));
    }

    public boolean m_128441_(String key) {
        return tag.get(key) != null;
    }

    Iterable<String> keys() {
        return tag.keySet();
    }
}
