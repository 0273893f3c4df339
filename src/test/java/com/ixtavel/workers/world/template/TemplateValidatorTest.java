/*
 * Tests the template validator and the building type names on their own, without a server.
 * Templates come either through read, from adventure-nbt tags built by TestServer, or as a Content
 * filled in by hand so that one rule can be checked at a time. The cases cover which type a
 * template is given, how blocks are tallied and floor space counted, the order in which each
 * type's checks report a failure, and the size limits of roads, walls and gates.
 */
package com.ixtavel.workers.world.template;

import static com.ixtavel.workers.TestServer.block;
import static com.ixtavel.workers.TestServer.room;
import static com.ixtavel.workers.TestServer.template;
import static com.ixtavel.workers.world.template.TemplateValidator.detectType;
import static com.ixtavel.workers.world.template.TemplateValidator.validate;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.ixtavel.workers.world.template.TemplateValidator.Content;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class TemplateValidatorTest {

    private static final String HOME = "workers:homearea";
    /**
     * Prefix of every failure key checked below.
     */
    private static final String INVALID = "gui.workers.template.invalid.";

    /**
     * The adventure-nbt template is wrapped in a CompoundTag, the form read takes.
     */
    private static Content read(int width, int height, int depth, List<String> areas, List<CompoundBinaryTag> blocks) {
        return TemplateValidator.read(new CompoundTag(template(width, height, depth, areas, blocks)));
    }

    /**
     * Sets only the size and work areas; every block tally stays 0 for the test to set.
     */
    private static Content content(int width, int height, int depth, String... areas) {
        Content c = new Content();
        c.width = width;
        c.height = height;
        c.depth = depth;
        c.workAreas.addAll(List.of(areas));
        return c;
    }

    @Test
    void detectTypeByNameThenWorkAreaPriorityThenBeds() {
        Content shop = content(5, 5, 5, "workers:marketarea", "workers:workshoparea", HOME);
        // The file name is checked first, so north_gate is a gate whatever work areas it holds.
        assertEquals(BuildingType.GATE_BASIC, detectType("north_gate", shop));
        // Without a telling name, the workshop area wins over the market and home areas.
        assertEquals(BuildingType.WORKSHOP, detectType("shop", shop));
        Content home = content(5, 5, 5, HOME);
        home.beds = 1;
        // A home area with a bed makes a worker house, beds with no area make a villager house,
        // and neither gives null.
        assertEquals(BuildingType.WORKER_HOUSE, detectType("home", home));
        home.workAreas.clear();
        assertEquals(BuildingType.VILLAGER_HOUSE, detectType("home", home));
        home.beds = 0;
        assertNull(detectType("home", home));
    }

    @Test
    void readTalliesBlocksAndCountsFloorCellsInsideBoundsOnly() {
        // room(6, 3, 3) lays stone at y 0 and y 3 over x 0 to 5 and z 0 to 2.
        List<CompoundBinaryTag> blocks = new ArrayList<>(room(6, 3, 3));
        blocks.add(block(1, 1, 1, "red_bed", "part", "foot"));
        blocks.add(block(1, 1, 2, "red_bed", "part", "head"));
        // The door at x -1 and the containers at 9, 0, 9 lie outside the bounds and still count.
        // The two door halves count as one door, like the two bed halves. Chest and barrel count
        // as two chests, and furnace, blast furnace and smoker as three furnaces.
        blocks.add(block(-1, 1, 0, "oak_door", "half", "lower"));
        blocks.add(block(-1, 2, 0, "oak_door", "half", "upper"));
        for (String name : List.of("chest", "barrel", "crafting_table", "furnace", "blast_furnace", "smoker"))
            blocks.add(block(9, 0, 9, name));

        Content c = read(3, 4, 3, List.of(HOME), blocks);
        assertEquals(1, c.beds);
        assertEquals(1, c.doors);
        assertEquals(2, c.chests);
        assertEquals(1, c.craftingTables);
        assertEquals(3, c.furnaces);
        assertTrue(c.workAreas.contains(HOME));
        // Floor cells are counted only inside the given width: 3 by 3 gives 9 and 6 by 3 gives 18
        // from the same blocks.
        assertEquals(9, c.floorCells);
        assertEquals(18, read(6, 4, 3, List.of(), blocks).floorCells);
        // With the roof at y 2, only one block is free above the floor and no cell counts; at y 3
        // the two free blocks are enough.
        assertEquals(0, read(6, 4, 3, List.of(), room(6, 3, 2)).floorCells);
        // Bed blocks at y 1 and y 2 do not close off this single column, which still counts as one
        // floor cell.
        assertEquals(1, read(1, 5, 1, List.of(), List.of(block(0, 0, 0, "stone"), block(0, 4, 0, "stone"),
                block(0, 1, 0, "red_bed", "part", "foot"), block(0, 2, 0, "red_bed", "part", "head"))).floorCells);
    }

    @Test
    void housesNeedBedDoorChestAndFloorPerBed() {
        Content c = content(3, 4, 3, HOME);
        c.beds = 1;
        c.doors = 1;
        c.chests = 1;
        c.floorCells = 9;
        // One bed, door and chest with 9 floor cells make a valid worker house, but the home area
        // rules out a villager house.
        assertNull(validate(BuildingType.WORKER_HOUSE, c));
        assertEquals(INVALID + "has_home_area", validate(BuildingType.VILLAGER_HOUSE, c));
        c.beds = 2;
        // Nine cells are too few for two beds.
        assertEquals(INVALID + "too_little_space", validate(BuildingType.WORKER_HOUSE, c));
        // Each step removes one more thing, showing the check order: work area, bed, door, chest,
        // then space.
        c.chests = 0;
        assertEquals(INVALID + "no_chest", validate(BuildingType.WORKER_HOUSE, c));
        c.doors = 0;
        assertEquals(INVALID + "no_door", validate(BuildingType.WORKER_HOUSE, c));
        c.beds = 0;
        assertEquals(INVALID + "no_bed", validate(BuildingType.WORKER_HOUSE, c));
        c.workAreas.clear();
        assertEquals(INVALID + "no_work_area", validate(BuildingType.WORKER_HOUSE, c));
        // A villager house needs no work area or chest; with a bed and a door it passes.
        assertEquals(INVALID + "no_bed", validate(BuildingType.VILLAGER_HOUSE, c));
        c.beds = 1;
        c.doors = 1;
        c.chests = 0;
        assertNull(validate(BuildingType.VILLAGER_HOUSE, c));
    }

    @Test
    void workBuildingsAndInfrastructureFollowTheirOwnRules() {
        Content shop = content(5, 5, 5, "workers:workshoparea");
        // A workshop needs a crafting table and then a furnace. A farm needs a crop area and does
        // not accept the workshop area.
        assertEquals(INVALID + "no_crafting_table", validate(BuildingType.WORKSHOP, shop));
        shop.craftingTables = 1;
        assertEquals(INVALID + "no_furnace", validate(BuildingType.WORKSHOP, shop));
        shop.furnaces = 1;
        assertNull(validate(BuildingType.WORKSHOP, shop));
        assertEquals(INVALID + "no_work_area", validate(BuildingType.FARM, shop));
        assertNull(validate(BuildingType.FARM, content(5, 5, 5, "workers:croparea")));

        // Of the sizes tried, a 3 by 3 road passes, 3 by 4 fails on size, and height 4 fails on
        // height.
        assertNull(validate(BuildingType.ROAD, content(3, 3, 3)));
        assertEquals(INVALID + "road_size", validate(BuildingType.ROAD, content(3, 1, 4)));
        assertEquals(INVALID + "road_height", validate(BuildingType.ROAD, content(3, 4, 3)));
        // A basic wall must be 1 by 1 with height 3 or 4; heights 2 and 5 fail.
        assertNull(validate(BuildingType.WALL_BASIC, content(1, 4, 1)));
        assertEquals(INVALID + "wall_basic_size", validate(BuildingType.WALL_BASIC, content(2, 3, 1)));
        assertEquals(INVALID + "wall_basic_height", validate(BuildingType.WALL_BASIC, content(1, 2, 1)));
        assertEquals(INVALID + "wall_basic_height", validate(BuildingType.WALL_BASIC, content(1, 5, 1)));
        // Straight walls and extended gates 16 long along either axis pass. A basic gate 17 wide
        // fails the chunk check, and a corner must be 16 by 16.
        assertNull(validate(BuildingType.WALL_STRAIGHT, content(16, 5, 3)));
        assertNull(validate(BuildingType.GATE_EXTENDED, content(3, 5, 16)));
        assertEquals(INVALID + "chunk_size", validate(BuildingType.GATE_BASIC, content(17, 5, 1)));
        assertNull(validate(BuildingType.WALL_CORNER, content(16, 5, 16)));
        assertEquals(INVALID + "corner_size", validate(BuildingType.WALL_CORNER, content(16, 5, 3)));
    }

    @Test
    void buildingTypeKeysFileNamesAndInfrastructure() {
        // fromKey is case-sensitive, so "Road" gives null. fromFileName ignores case and matches
        // parts of the name: gate_ext beats gate, gate beats wall, and wall_corner and wall_chunk
        // beat plain wall. Path means road, and farm has no file-name rule.
        assertEquals(BuildingType.ANIMAL_PEN, BuildingType.fromKey("animal_pen"));
        assertNull(BuildingType.fromKey("Road"));
        assertEquals(BuildingType.GATE_EXTENDED, BuildingType.fromFileName("North_Gate_Ext"));
        assertEquals(BuildingType.GATE_BASIC, BuildingType.fromFileName("wall_gate"));
        assertEquals(BuildingType.WALL_CORNER, BuildingType.fromFileName("wall_corner_2"));
        assertEquals(BuildingType.WALL_STRAIGHT, BuildingType.fromFileName("wall_chunk"));
        assertEquals(BuildingType.WALL_BASIC, BuildingType.fromFileName("stone_wall"));
        assertEquals(BuildingType.ROAD, BuildingType.fromFileName("garden_path"));
        assertEquals(BuildingType.VILLAGER_HOUSE, BuildingType.fromFileName("villager_house_small"));
        assertEquals(BuildingType.WORKER_HOUSE, BuildingType.fromFileName("worker_house"));
        assertNull(BuildingType.fromFileName("farm"));
        // Roads count as infrastructure and workshops do not.
        assertTrue(BuildingType.ROAD.isInfrastructure());
        assertFalse(BuildingType.WORKSHOP.isInfrastructure());
    }
}
