/*
 * Tests the template index that the mod builds over the scan folder at server start. Each test
 * writes gzip NBT templates under workers/scan in a temp folder, then starts the test server. It
 * reads the static index through TemplateIndex.get(), and the after-each stop drops it again.
 * Start also copies the default road.nbt into the scan folder, so every count below includes one
 * template more than the test wrote.
 */
package com.ixtavel.workers.world.template;

import static com.ixtavel.workers.TestServer.room;
import static com.ixtavel.workers.TestServer.template;
import static com.ixtavel.workers.TestServer.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import com.ixtavel.workers.TestServer;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TemplateIndexTest {

    @TempDir
    Path folder;
    private MinecraftServer server;

    @AfterEach
    void stop() {
        TestServer.stop(server);
    }

    private Path scan() {
        return folder.resolve("workers/scan");
    }

    /**
     * A width by 1 by width road; a roof of 0 puts both stone layers from room at y 0.
     */
    private static CompoundBinaryTag road(int width) {
        return template(width, 1, width, List.of(), room(width, width, 0));
    }

    /**
     * A 1 by 3 by 1 wall with stone at y 0 and y 2.
     */
    private static CompoundBinaryTag wall() {
        return template(1, 3, 1, List.of(), room(1, 1, 2));
    }

    private List<String> paths(List<TemplateInfo> infos) {
        return infos.stream().map(TemplateInfo::path).toList();
    }

    @Test
    void queriesByPathTypeFactionAndStyle() throws IOException {
        write(scan().resolve("desert/desert_road.nbt"), road(3));
        write(scan().resolve("desert/wide_road.nbt"), road(5));
        write(scan().resolve("factions/north/road.nbt"), road(3));
        write(scan().resolve("plains/plains_wall.nbt"), wall());
        write(scan().resolve("taiga/taiga_wall.nbt"), wall());
        write(folder.resolve("workers/outside.nbt"), road(3));
        server = TestServer.start(folder);
        TemplateIndex index = TemplateIndex.get();

        // Five written templates plus the copied road.nbt; outside.nbt lies outside the scan
        // folder and is not indexed.
        assertEquals(6, index.getAll().size());
        assertEquals("gui.workers.template.invalid.road_size", index.get("desert/wide_road.nbt").invalidReason());
        // Without a faction, the north faction road is left out but the invalid wide road is
        // counted. Naming a faction adds that faction's templates, and south has none.
        assertEquals(3, index.getByType(BuildingType.ROAD, null).size());
        assertEquals(3, index.getByType(BuildingType.ROAD, "south").size());
        assertEquals(4, index.getByType(BuildingType.ROAD, "north").size());

        // Defaults take only valid templates of the asked style. With no snowy road, the unstyled
        // road.nbt and the north faction road come back, the root one first.
        assertEquals(List.of("desert/desert_road.nbt"), paths(index.getDefaults(BuildingType.ROAD, BiomeStyle.DESERT, null)));
        assertEquals(List.of("road.nbt", "factions/north/road.nbt"),
                paths(index.getDefaults(BuildingType.ROAD, BiomeStyle.SNOWY, "north")));
        // With no snowy wall, the plains wall is returned and the taiga one is not.
        assertEquals(List.of("plains/plains_wall.nbt"), paths(index.getDefaults(BuildingType.WALL_BASIC, BiomeStyle.SNOWY, null)));
        assertTrue(index.getDefaults(BuildingType.GATE_BASIC, BiomeStyle.PLAINS, null).isEmpty());

        assertTrue(index.load(index.get("road.nbt")).m_128441_("blocks"));
        // The relative path climbs out of the scan folder to a file that exists, yet load gives
        // null.
        TemplateInfo outside = new TemplateInfo("../outside.nbt", null, null, BuildingType.ROAD, null, 3, 1, 3, 0, 0);
        assertNull(index.load(outside));
    }

    @Test
    void refreshIsThrottledUnlessForcedAndPicksUpNewChangedAndDeletedFiles() throws IOException {
        server = TestServer.start(folder);
        TemplateIndex index = TemplateIndex.get();
        Path road = scan().resolve("road.nbt");
        write(scan().resolve("new.nbt"), road(3));
        write(road, road(4));
        // The modification time is moved forward so that the overwrite is seen as a change.
        Files.setLastModifiedTime(road, FileTime.fromMillis(Files.getLastModifiedTime(road).toMillis() + 10_000));

        // An unforced refresh right after start does nothing: new.nbt is not seen and road.nbt
        // keeps its old content.
        index.refresh(false);
        assertNull(index.get("new.nbt"));
        assertTrue(index.get("road.nbt").isValid());

        // Forced, the refresh finds new.nbt and rereads road.nbt, which at width 4 now fails the
        // road size check.
        index.refresh(true);
        assertNotNull(index.get("new.nbt"));
        assertEquals("gui.workers.template.invalid.road_size", index.get("road.nbt").invalidReason());

        FileTime stamp = Files.getLastModifiedTime(scan().resolve("new.nbt"));
        write(scan().resolve("new.nbt"), road(4));
        // Restoring the old time hides the rewrite and the index keeps width 3, so changes are
        // spotted by modification time only.
        Files.setLastModifiedTime(scan().resolve("new.nbt"), stamp);
        index.refresh(true);
        assertEquals(3, index.get("new.nbt").width());

        Files.delete(road);
        index.refresh(true);
        assertNull(index.get("road.nbt"));
        // The deleted road.nbt is dropped, leaving only new.nbt.
        assertEquals(1, index.getAll().size());
    }

    @Test
    void parseTakesStyleAndFactionFromFoldersAndLeavesOutNonTemplates() throws IOException {
        // Folders give faction north and savanna style. A tag without the template fields and a
        // file that is not NBT at all are both left out, so only the wall and the copied road
        // remain.
        write(scan().resolve("factions/north/savanna/savanna_wall.nbt"), wall());
        write(scan().resolve("notes.nbt"), CompoundBinaryTag.builder().putInt("width", 3).build());
        Files.writeString(scan().resolve("broken.nbt"), "not a template");
        server = TestServer.start(folder);
        TemplateIndex index = TemplateIndex.get();

        TemplateInfo wall = index.get("factions/north/savanna/savanna_wall.nbt");
        assertEquals(BiomeStyle.SAVANNA, wall.style());
        assertEquals("north", wall.faction());
        assertEquals(BuildingType.WALL_BASIC, wall.type());
        assertNull(index.get("notes.nbt"));
        assertNull(index.get("broken.nbt"));
        assertEquals(2, index.getAll().size());
    }
}
