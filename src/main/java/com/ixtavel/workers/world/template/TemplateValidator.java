/*
 * Turns a saved template compound into a Content summary with read, then either picks a
 * BuildingType with detectType or checks one chosen type with validate, so each template is
 * scanned only once however many checks follow. read tallies beds, doors, storage, crafting and
 * furnace blocks and the entity types it lists, and gathers solid and bed heights per column,
 * which countFloorCells turns into a floor-cell count. validate reports the first broken rule as a
 * translation key built by reason, or null when the template passes. No state lives between calls;
 * Content carries everything from read to the checks.
 */
package com.ixtavel.workers.world.template;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Stateless checks on saved building templates: reads a template's content and validates it against the rules of a
 * building type. No mutation.
 *
 * <p>
 * Each type is validated against its OWN rules only.
 */
public final class TemplateValidator {

    private TemplateValidator() {}

    /**
     * Aggregate facts about a template, extracted in one scan for reuse across all checks.
     */
    public static final class Content {

        public int width;
        public int height;
        public int depth;

        /**
         * Beds and doors count once per block even though each spans two template entries, because
         * only one half of each is tallied.
         */
        public int beds;
        public int doors;
        public int chests;
        public int craftingTables;
        public int furnaces;
        /**
         * Filled only by countFloorCells and compared against beds times FLOOR_CELLS_PER_BED by
         * the house rules.
         */
        public int floorCells;

        /**
         * Holds the entity_type string of every listed entity; validate and detectType match these
         * against each type's work area.
         */
        public final Set<String> workAreas = new HashSet<>();
    }

    /**
     * Reads size, content counts and the walkable-floor metric in a single pass over the saved template.
     */
    public static Content read(CompoundTag root) {
        Content c = new Content();
        c.width = root.m_128451_("width");
        c.height = root.m_128451_("height");
        c.depth = root.m_128451_("depth");

        if (root.m_128425_("entities", Tag.TAG_LIST)) {
            for (Tag t : root.m_128437_("entities", Tag.TAG_COMPOUND)) {
                c.workAreas.add(((CompoundTag) t).m_128461_("entity_type"));
            }
        }

        // Clamped to at least 1 so a missing or zero size still admits position 0 in the bounds
        // test below.
        final int w = Math.max(1, c.width);
        final int h = Math.max(1, c.height);
        final int d = Math.max(1, c.depth);
        Map<Long, Set<Integer>> occupied = new HashMap<>();
        // Bed heights are kept apart from solid heights so a bed can serve as a floor without also
        // acting as a ceiling.
        Map<Long, Set<Integer>> bed = new HashMap<>();

        ListTag blocks = root.m_128437_("blocks", Tag.TAG_COMPOUND);
        for (Tag t : blocks) {
            CompoundTag b = (CompoundTag) t;
            int x = b.m_128451_("x");
            int y = b.m_128451_("y");
            int z = b.m_128451_("z");

            BlockState state = NbtUtils.m_247651_(
                BuiltInRegistries.f_256975_.m_255303_(),
                b.m_128469_("state"));

            // These tallies run before the bounds test, so a block outside the stated size still
            // counts toward beds, doors and the rest, though not toward floor space.
            if (state.m_60734_() instanceof BedBlock) {
                if (state.m_61143_(BlockStateProperties.f_61391_) == BedPart.FOOT) c.beds++;
            } else if (state.m_60734_() instanceof DoorBlock) {
                if (state.m_61143_(BlockStateProperties.f_61401_) == DoubleBlockHalf.LOWER) c.doors++;
            } else if (state.m_60734_() instanceof ChestBlock || state.m_60734_() instanceof BarrelBlock) {
                c.chests++;
            } else if (state.m_60713_(Blocks.f_50091_)) {
                c.craftingTables++;
            } else if (state.m_60713_(Blocks.f_50094_) || state.m_60713_(Blocks.f_50620_)
                || state.m_60713_(Blocks.f_50619_)) {
                c.furnaces++;
            }

            // Out-of-bounds blocks are dropped only from the floor measurement.
            if (x < 0 || y < 0 || z < 0 || x >= w || y >= h || z >= d) continue;
            long column = column(x, z);
            // A bed goes only into the bed map, so a column holding nothing but beds has no
            // occupied entry and yields no floor cells.
            if (state.m_60734_() instanceof BedBlock) {
                bed.computeIfAbsent(column, k -> new HashSet<>()).add(y);
            } else if (blocksMotion(state)) {
                occupied.computeIfAbsent(column, k -> new HashSet<>()).add(y);
            }
        }

        c.floorCells = countFloorCells(occupied, bed);
        return c;
    }

    /**
     * Resolves which archetype a given file name + content represents: an exact name dispatch when recognised, otherwise
     * classified by its work area under a single consistent priority. Returns {@code null} when nothing is identifiable.
     */
    @Nullable
    public static BuildingType detectType(String fileName, Content c) {
        // A recognised file name overrides whatever the content contains.
        BuildingType byName = BuildingType.fromFileName(fileName);
        if (byName != null) return byName;
        // Evaluated in this fixed priority; the first matching work area wins.
        for (BuildingType type : new BuildingType[]{ BuildingType.WORKSHOP, BuildingType.MARKET,
            BuildingType.STORAGE, BuildingType.KITCHEN, BuildingType.FARM, BuildingType.LUMBER,
            BuildingType.FISHER, BuildingType.ANIMAL_PEN, BuildingType.MINE, BuildingType.WORKER_HOUSE }) {
            if (c.workAreas.contains(type.getWorkArea())) {
                return type;
            }
        }
        // With no matching work area, any bed makes it a villager house; a template with neither
        // returns null.
        if (c.beds > 0) {
            return BuildingType.VILLAGER_HOUSE;
        }
        return null;
    }

    /**
     * Validates against ONE type's own rules. Returns the first violation as a translation key, or {@code null} if valid.
     */
    @Nullable
    public static String validate(BuildingType type, Content c) {
        // Runs before the per-type rules, so a missing work area is reported ahead of any size or
        // block problem.
        if (type.getWorkArea() != null && !c.workAreas.contains(type.getWorkArea())) {
            return reason("no_work_area");
        }

        return switch (type) {
            case WORKER_HOUSE -> {
                if (c.beds <= 0) yield reason("no_bed");
                if (c.doors <= 0) yield reason("no_door");
                if (c.chests <= 0) yield reason("no_chest");
                // Example: two beds need at least 18 floor cells, so 17 gives too_little_space.
                if (c.floorCells < c.beds * FLOOR_CELLS_PER_BED) yield reason("too_little_space");
                yield null;
            }
            case VILLAGER_HOUSE -> {
                // A villager house must not carry the worker-house work area, keeping the two
                // kinds apart.
                if (c.workAreas.contains(BuildingType.WORKER_HOUSE.getWorkArea())) yield reason("has_home_area");
                if (c.beds <= 0) yield reason("no_bed");
                if (c.doors <= 0) yield reason("no_door");
                if (c.floorCells < c.beds * FLOOR_CELLS_PER_BED) yield reason("too_little_space");
                yield null;
            }
            case WORKSHOP -> {
                if (c.craftingTables <= 0) yield reason("no_crafting_table");
                if (c.furnaces <= 0) yield reason("no_furnace");
                yield null;
            }
            case ROAD -> {
                // A road piece: exactly a 3×3 footprint and no higher than 3 blocks.
                if (c.width != 3 || c.depth != 3) yield reason("road_size");
                if (c.height > 3) yield reason("road_height");
                yield null;
            }
            case WALL_BASIC -> {
                // A single-block-wide wall: 1×1 footprint, 3-4 blocks tall.
                if (c.width != 1 || c.depth != 1) yield reason("wall_basic_size");
                if (c.height < 3 || c.height > 4) yield reason("wall_basic_height");
                yield null;
            }
            case WALL_STRAIGHT, GATE_BASIC, GATE_EXTENDED -> {
                // Orientation-free: 16 by 3 and 3 by 16 both pass, while 17 by 1 fails.
                int longSide = Math.max(c.width, c.depth);
                int shortSide = Math.min(c.width, c.depth);
                if (longSide != CHUNK || shortSide > CHUNK) yield reason("chunk_size");
                yield null;
            }
            case WALL_CORNER -> {
                if (c.width != CHUNK || c.depth != CHUNK) yield reason("corner_size");
                yield null;
            }
            // Types with no listed rules are valid once the work-area check passes.
            default -> null;
        };
    }

    private static String reason(String key) {
        // Example: "no_bed" becomes "gui.workers.template.invalid.no_bed".
        return "gui.workers.template.invalid." + key;
    }

    /**
     * Counts interior floor cells: free cells with a free cell above, standing on a solid block or holding a bed, not
     * directly above a bed, and below the highest solid block of their column (not sky).
     */
    private static int countFloorCells(Map<Long, Set<Integer>> occupied, Map<Long, Set<Integer>> bed) {
        int count = 0;
        // Only columns with at least one solid block are visited.
        for (Map.Entry<Long, Set<Integer>> column : occupied.entrySet()) {
            Set<Integer> solid = column.getValue();
            Set<Integer> beds = bed.getOrDefault(column.getKey(), Set.of());
            // Roof = highest solid block in this column; anything above it is open sky, not a room.
            int roof = Collections.max(solid);
            if (roof < 3) continue; // need floor + 2 headroom under a roof to host a single cell

            // A floor cell stands on a solid block or holds a bed, so only those heights can qualify.
            Set<Integer> candidates = new HashSet<>(beds);
            // Candidates are the cell above each solid block plus each bed height.
            for (int y : solid) candidates.add(y + 1);

            for (int y : candidates) {
                // Needs y plus 1 below the roof, so there are two free cells under the roof.
                // Example: solid {0, 4} gives roof 4 and candidates {1, 5}; 1 passes because 2 is
                // below 4, while 5 is cut off.
                if (y < 1 || y + 1 >= roof) continue;
                if (solid.contains(y) || solid.contains(y + 1)) continue;
                boolean floor = solid.contains(y - 1) || beds.contains(y);
                // A cell directly over a bed is excluded. Continuing the example, y 1 has solid at
                // 0 and free cells at 1 and 2, so the column contributes one cell.
                if (floor && !beds.contains(y - 1)) count++;
            }
        }
        return count;
    }

    /**
     * Decides whether a non-bed block counts as solid for the floor measurement.
     */
    private static boolean blocksMotion(BlockState state) {
        return state.m_280555_();
    }

    private static long column(int x, int z) {
        // Packs x into the high 32 bits and z into the low 32; masking z stops a negative z from
        // sign-extending over x, so x 1, z -1 becomes 0x00000001FFFFFFFF.
        return ((long) x << 32) | (z & 0xffffffffL);
    }

    /**
     * Minimum interior floor cells required per bed.
     */
    public static final int FLOOR_CELLS_PER_BED = 9;

    /**
     * A chunk edge, in blocks.
     */
    public static final int CHUNK = 16;
}
