/*
 * Lists the building kinds a scan template can have, each with a lowercase key and an optional
 * work area id. fromKey maps a key back exactly, while fromFileName guesses a type from fragments
 * of a file name. Declaration order matters: isInfrastructure treats every constant from ROAD
 * onward as infrastructure, so the position of a new constant decides that result.
 */
package com.ixtavel.workers.world.template;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * What a scan template is meant to become, and the work area that goes with it.
 */
public enum BuildingType {

    WORKER_HOUSE("worker_house", "workers:homearea"),
    /**
     * Villager houses and all infrastructure types carry no work area, so getWorkArea returns null
     * for them.
     */
    VILLAGER_HOUSE("villager_house", null),
    FARM("farm", "workers:croparea"),
    LUMBER("lumber", "workers:lumberarea"),
    FISHER("fisher", "workers:fishingarea"),
    ANIMAL_PEN("animal_pen", "workers:animalpenarea"),
    MINE("mine", "workers:miningarea"),
    MARKET("market", "workers:marketarea"),
    STORAGE("storage", "workers:storagearea"),
    KITCHEN("kitchen", "workers:kitchenarea"),
    WORKSHOP("workshop", "workers:workshoparea"),

    // Infrastructure: every type from ROAD on
    ROAD("road", null),
    WALL_BASIC("wall_basic", null),
    WALL_STRAIGHT("wall_straight", null),
    WALL_CORNER("wall_corner", null),
    GATE_BASIC("gate_basic", null),
    GATE_EXTENDED("gate_extended", null);

    private final String key;
    @Nullable
    private final String workArea;

    BuildingType(String key, @Nullable String workArea) {
        this.key = key;
        this.workArea = workArea;
    }

    public String getKey() {
        return key;
    }

    /**
     * The work area id for this kind of building, null if it has none.
     */
    @Nullable
    public String getWorkArea() {
        return workArea;
    }

    public boolean isInfrastructure() {
        // A pure ordinal comparison, so reordering the constants changes the result.
        return this.ordinal() >= ROAD.ordinal();
    }

    @Nullable
    public static BuildingType fromKey(String key) {
        for (BuildingType type : values()) {
            // Exact, case-sensitive match; a null or unknown key gives null.
            if (type.key.equals(key)) return type;
        }
        return null;
    }

    /**
     * A guess of the type from the file name.
     * null if the name does not allow a guess.
     */
    @Nullable
    public static BuildingType fromFileName(String name) {
        // Locale.ROOT keeps the lowercasing independent of the server locale.
        String n = name.toLowerCase(Locale.ROOT);
        // the more specific names are checked first
        if (n.contains("gate_extended") || n.contains("gate_ext")) return GATE_EXTENDED;
        if (n.contains("gate")) return GATE_BASIC;
        if (n.contains("wall_corner") || n.contains("corner")) return WALL_CORNER;
        if (n.contains("wall_straight") || n.contains("wall_chunk")) return WALL_STRAIGHT;
        if (n.contains("wall_basic") || n.contains("wall")) return WALL_BASIC;
        if (n.contains("road") || n.contains("path")) return ROAD;
        // Only houses and infrastructure are guessed; names of farms, mines and other work
        // buildings return null.
        if (n.contains("villager_house")) return VILLAGER_HOUSE;
        if (n.contains("worker_house")) return WORKER_HOUSE;
        return null;
    }
}
