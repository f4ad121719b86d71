// Stand-in for Minecraft's FlowingFluid: a tick spreads it one step to each free side.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class FlowingFluid extends Fluid {
    public void tick(Level level, BlockPos pos, BlockState state) {
        for (Direction direction : Direction.values()) {
            // Never flows down, and spreads at full strength with no level drop, unlike
            // Minecraft's falloff by distance.
            if (direction.y != 0) continue;
            BlockPos to = pos.relative(direction);
            BlockState toState = level.getBlockState(to);
            if (canPassThrough(level, this, pos, state, direction, to, toState, toState.getFluidState()))
                spreadTo(level, to, toState, direction, new FluidState(this));
        }
    }

    private boolean canPassThrough(BlockGetter getter, Fluid fluid, BlockPos from, BlockState fromState,
            Direction direction, BlockPos to, BlockState toState, FluidState toFluid) {
        return toState.canBeReplaced() && toFluid.type() != fluid;
    }

    protected void spreadTo(LevelAccessor level, BlockPos pos, BlockState state, Direction direction, FluidState fluid) {
        level.setBlock(pos, fluid.type().block.defaultBlockState());
    }
}
