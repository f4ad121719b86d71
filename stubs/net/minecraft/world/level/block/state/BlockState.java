// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Set<Block> tag) {
        return tag.contains(block);
    }

    /**
     * Only Block.AIR counts, while Minecraft also treats cave and void air as air.
     */
    public boolean isAir() {
        return block == Block.AIR;
    }

    public boolean canBeReplaced() {
        return isAir() || block.fluid != Fluids.EMPTY;
    }

    public FluidState getFluidState() {
        return new FluidState(block.fluid);
    }
}
