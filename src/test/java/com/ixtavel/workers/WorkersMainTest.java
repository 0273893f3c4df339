/*
 * Runs the mod through several server starts and stops on one temp folder and checks the start-up
 * work end to end. Start copies the default road.nbt into the scan folder and writes a version
 * marker. It then indexes and validates that template and rebuilds the price table with emerald as
 * currency. Stop clears the index. Later starts show how the copy step reacts to a missing marker
 * and to a deleted default.
 */
package com.ixtavel.workers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.ixtavel.workers.world.VillagerPriceTable;
import com.ixtavel.workers.world.template.BuildingType;
import com.ixtavel.workers.world.template.TemplateIndex;
import com.ixtavel.workers.world.template.TemplateInfo;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkersMainTest {

    @Test
    void startCopiesDefaultsOncePerVersionIndexesAndPricesThenStopDropsIndex(@TempDir Path folder) throws IOException {
        Path scan = folder.resolve("workers/scan");
        Path road = scan.resolve("road.nbt");
        Path marker = scan.resolve(".defaults_version");
        // Coal is set first so that the emerald check below proves the start rebuilt the currency.
        VillagerPriceTable.setCurrency(Items.COAL);

        MinecraftServer server = TestServer.start(folder);
        TemplateInfo info = TemplateIndex.get().get("road.nbt");
        assertEquals(1, TemplateIndex.get().getAll().size());
        assertEquals(BuildingType.ROAD, info.type());
        assertTrue(info.isValid());
        assertEquals("1.0.0", Files.readString(marker));
        assertEquals(Items.f_42616_, VillagerPriceTable.getCurrency());
        assertTrue(VillagerPriceTable.getValue(Items.BREAD) > 0);
        TestServer.stop(server);
        assertNull(TemplateIndex.get());

        // A 4-wide road replaces the copied default and the marker is removed. Width 4 after the
        // restart shows the copy leaves an existing file alone, while the marker is written again.
        // Once the marker is back, a deleted road.nbt is not restored.
        TestServer.write(road, TestServer.template(4, 1, 4, List.of(), List.of()));
        Files.delete(marker);
        server = TestServer.start(folder);
        assertEquals(4, TemplateIndex.get().get("road.nbt").width());
        assertEquals("1.0.0", Files.readString(marker));
        TestServer.stop(server);

        Files.delete(road);
        TestServer.stop(TestServer.start(folder));
        assertFalse(Files.exists(road));
    }
}
