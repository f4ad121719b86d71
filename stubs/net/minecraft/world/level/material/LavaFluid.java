// Stand-in for Minecraft's LavaFluid: lava flowing into water turns it to stone.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class LavaFluid extends FlowingFluid {
    protected void spreadTo(LevelAccessor level, BlockPos pos, BlockState state, Direction direction, FluidState fluid) {
        // Minecraft makes stone only when flowing down; here any direction does.
        if (state.getFluidState().type() == Fluids.WATER) level.setBlock(pos, Block.STONE.defaultBlockState());
        else super.spreadTo(level, pos, state, direction, fluid);
    }
}
