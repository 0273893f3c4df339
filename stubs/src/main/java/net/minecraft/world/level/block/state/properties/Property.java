// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property: a named block
// state property with its possible values, saved as their lowercase names.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

public class Property<T> {

    private final String name;
    private final List<T> values;

    @SafeVarargs
    public Property(String name, T... values) {
        this.name = name;
        this.values = List.of(values);
    }

    public String name() {
        return name;
    }

    @Nullable
    public T parse(String value) {
        for (T v : values) if (v.toString().toLowerCase(Locale.ROOT).equals(value)) return v;
        return null;
    }
}
