/*
 * Describes one scanned template file as an immutable record built by the index's parse step, with
 * its size and bed count taken from the validator's content.
 */
package com.ixtavel.workers.world.template;

import javax.annotation.Nullable;

/**
 * One scan template file.
 *
 * @param path path below the scan folder, with "/"
 * @param style biome style from the folder names, or null (usable everywhere)
 * @param faction faction id from the folder name, or null
 * @param type detected building type, or null
 * @param invalidReason null if valid, otherwise why the template is not usable
 * @param lastModified file modification stamp
 */
public record TemplateInfo(String path, @Nullable BiomeStyle style, @Nullable String faction,
                           @Nullable BuildingType type, @Nullable String invalidReason,
                           int width, int height, int depth, int beds, long lastModified) {

    public boolean isValid() {
        // Needs both a detected type and no reason.
        return type != null && invalidReason == null;
    }

    /** the bare building name — without .nbt, without folder */
    public String name() {
        // Example: factions/north/house.nbt gives house; a path without "/" is used whole, since
        // lastIndexOf returns -1.
        String n = path.substring(path.lastIndexOf('/') + 1);
        return n.endsWith(".nbt") ? n.substring(0, n.length() - 4) : n;
    }
}
