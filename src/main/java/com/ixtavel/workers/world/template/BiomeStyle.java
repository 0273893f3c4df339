/*
 * Lists the village styles a scan template can belong to, each with a lowercase key that names
 * its folder under the scan folder. fromKey maps a folder name back exactly.
 */
package com.ixtavel.workers.world.template;

import javax.annotation.Nullable;

/**
 * The village style of a scan template, taken from its folder names.
 */
public enum BiomeStyle {

    PLAINS("plains"),
    DESERT("desert"),
    SAVANNA("savanna"),
    SNOWY("snowy"),
    TAIGA("taiga");

    private final String key;

    BiomeStyle(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Nullable
    public static BiomeStyle fromKey(String key) {
        for (BiomeStyle style : values()) {
            // Exact, case-sensitive match; any other folder name gives null.
            if (style.key.equals(key)) return style;
        }
        return null;
    }
}
