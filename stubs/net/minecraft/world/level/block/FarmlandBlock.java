// Stand-in for Minecraft's FarmlandBlock: turns to dirt when something falls on it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FarmlandBlock extends Block {
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        // Tramples every fall over 0.5 here; Minecraft rolls a random chance.
        if (fallDistance > 0.5) turnToBaseBlock(entity, state, level, pos);
    }

    public static void turnToBaseBlock(Entity entity, BlockState state, Level level, BlockPos pos) {
        level.setBlock(pos, Block.DIRT.defaultBlockState());
    }
}
