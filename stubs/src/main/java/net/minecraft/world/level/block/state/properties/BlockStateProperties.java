// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

/**
 * Only two of Minecraft's many properties exist here.
 */
public final class BlockStateProperties {

    /** bed part */
    public static final Property<BedPart> f_61391_ = new Property<>("part", BedPart.values());
    /** door half */
    public static final Property<DoubleBlockHalf> f_61401_ = new Property<>("half", DoubleBlockHalf.values());

    private BlockStateProperties() {
    }
}
