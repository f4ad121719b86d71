// Stand-in for Minecraft's LevelAccessor: something blocks can be read from and written to.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends BlockGetter {
    void setBlock(BlockPos pos, BlockState state);
}
