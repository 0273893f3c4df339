/*
 * Test helper: starts and stops the mod in the stand-in server on a folder, as the server example
 * does, and writes scan templates in the mod's gzip NBT format with adventure-nbt.
 */
package com.ixtavel.workers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.BinaryTagTypes;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class TestServer {

    /** The event bus is shared by all tests, so the mod is constructed once. */
    private static boolean modConstructed;

    private TestServer() {
    }

    public static MinecraftServer start(Path folder) {
        if (!modConstructed) {
            new WorkersMain();
            modConstructed = true;
        }
        MinecraftServer server = new MinecraftServer(folder.toFile());
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        return server;
    }

    public static void stop(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    /** A template of the given size holding the work-area entities and blocks. */
    public static CompoundBinaryTag template(int width, int height, int depth, List<String> workAreas,
                                             List<CompoundBinaryTag> blocks) {
        ListBinaryTag.Builder<CompoundBinaryTag> entities = ListBinaryTag.builder(BinaryTagTypes.COMPOUND);
        for (String area : workAreas) entities.add(CompoundBinaryTag.builder().putString("entity_type", area).build());
        ListBinaryTag.Builder<CompoundBinaryTag> list = ListBinaryTag.builder(BinaryTagTypes.COMPOUND);
        blocks.forEach(list::add);
        return CompoundBinaryTag.builder().putInt("width", width).putInt("height", height).putInt("depth", depth)
                .put("entities", entities.build()).put("blocks", list.build()).build();
    }

    /** A block of the named minecraft block, with properties given as name, value pairs. */
    public static CompoundBinaryTag block(int x, int y, int z, String name, String... properties) {
        CompoundBinaryTag.Builder props = CompoundBinaryTag.builder();
        for (int i = 0; i + 1 < properties.length; i += 2) props.putString(properties[i], properties[i + 1]);
        CompoundBinaryTag state = CompoundBinaryTag.builder().putString("Name", "minecraft:" + name)
                .put("Properties", props.build()).build();
        return CompoundBinaryTag.builder().putInt("x", x).putInt("y", y).putInt("z", z).put("state", state).build();
    }

    /** Stone floor at y 0 and stone roof at the given height over width by depth columns. */
    public static List<CompoundBinaryTag> room(int width, int depth, int roof) {
        List<CompoundBinaryTag> blocks = new ArrayList<>();
        for (int x = 0; x < width; x++)
            for (int z = 0; z < depth; z++) {
                blocks.add(block(x, 0, z, "stone"));
                blocks.add(block(x, roof, z, "stone"));
            }
        return blocks;
    }

    public static void write(Path file, CompoundBinaryTag template) throws IOException {
        Files.createDirectories(file.getParent());
        BinaryTagIO.writer().write(template, file, BinaryTagIO.Compression.GZIP);
    }
}
