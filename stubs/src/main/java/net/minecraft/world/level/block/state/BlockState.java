// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block with property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {

    private final Block block;
    private final boolean blocksMotion;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block, boolean blocksMotion, Map<Property<?>, Object> values) {
        this.block = block;
        this.blocksMotion = blocksMotion;
        this.values = values;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_280555_() {
        return blocksMotion;
    }

    @SuppressWarnings("unchecked")
    public <T> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.name());
        return (T) values.get(property);
    }

    /** This state with the named property set to the named value; unknown names change nothing. */
    public BlockState with(String name, String value) {
        // Minecraft's BlockState has no string setter; values there are set through typed
        // properties.
        for (Property<?> property : values.keySet()) {
            Object parsed = property.parse(value);
            if (!property.name().equals(name) || parsed == null) continue;
            Map<Property<?>, Object> changed = new HashMap<>(values);
            changed.put(property, parsed);
            return new BlockState(block, blocksMotion, changed);
        }
        return this;
    }
}
