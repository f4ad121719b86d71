// Stand-in for Minecraft's ServerExplosion: removes every block within its radius.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public class ServerExplosion {
    private final ServerLevel level;
    private final Vec3 center;
    private final float radius;

    public ServerExplosion(ServerLevel level, Vec3 center, float radius) {
        this.level = level;
        this.center = center;
        this.radius = radius;
    }

    private List<BlockPos> calculateExplodedPositions() {
        List<BlockPos> positions = new ArrayList<>();
        BlockPos c = BlockPos.containing(center);
        int r = (int) Math.ceil(radius);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = new BlockPos(c.x() + dx, c.y() + dy, c.z() + dz);
                    // Blast resistance and randomness play no part here, unlike Minecraft, which
                    // casts rays that weaken through blocks.
                    if (dx * dx + dy * dy + dz * dz <= radius * radius && !level.getBlockState(pos).isAir())
                        positions.add(pos);
                }
        return positions;
    }

    public void explode() {
        for (BlockPos pos : calculateExplodedPositions()) level.setBlock(pos, Block.AIR.defaultBlockState());
    }
}
