// Stand-in for Minecraft's net.minecraft.nbt.NbtIo: reads gzip NBT with adventure-nbt's reader.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.InputStream;

import net.kyori.adventure.nbt.BinaryTagIO;

public final class NbtIo {

    private NbtIo() {
    }

    public static CompoundTag m_128939_(InputStream in) throws IOException {
        return new CompoundTag(BinaryTagIO.unlimitedReader().read(in, BinaryTagIO.Compression.GZIP));
    }
}
