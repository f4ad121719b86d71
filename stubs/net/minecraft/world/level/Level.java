// Stand-in for Minecraft's Level: a flat world (stone below y 64, air above) with the blocks placed in it.
package net.minecraft.world.level;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.parse("minecraft:overworld"));
    public static final Codec<ResourceKey<Level>> RESOURCE_KEY_CODEC =
            Codec.STRING.xmap(s -> new ResourceKey<>(Identifier.parse(s)), key -> key.identifier().toString());

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, (pos.y() < 64 ? Block.STONE : Block.AIR).defaultBlockState());
    }

    /**
     * Only swaps the stored state and block entity, with no neighbour updates as in Minecraft.
     */
    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        BlockEntity blockEntity = state.getBlock().newBlockEntity();
        if (blockEntity == null) blockEntities.remove(pos);
        else blockEntities.put(pos, blockEntity);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public BlockHitResult clip(ClipContext context) {
        // Samples 200 points along the ray, unlike Minecraft's block-by-block walk, so a
        // corner-clipped block can be missed.
        Vec3 step = context.to().add(context.from().scale(-1)).scale(1 / 200.0);
        BlockPos last = BlockPos.containing(context.from());
        for (int k = 1; k <= 200; k++) {
            BlockPos pos = BlockPos.containing(context.from().add(step.scale(k)));
            if (pos.equals(last)) continue;
            BlockState state = getBlockState(pos);
            boolean fluid = state.getFluidState().type() != Fluids.EMPTY;
            // Any non-air block is hit as a full cube; block shapes are ignored.
            if (fluid ? context.fluid() == ClipContext.Fluid.SOURCE_ONLY : !state.isAir()) {
                int dx = last.x() - pos.x(), dy = last.y() - pos.y(), dz = last.z() - pos.z();
                Direction face = Direction.UP;
                for (Direction d : Direction.values())
                    if (d.x * dx + d.y * dy + d.z * dz > face.x * dx + face.y * dy + face.z * dz) face = d;
                return new BlockHitResult(HitResult.Type.BLOCK, pos, face);
            }
            last = pos;
        }
        return new BlockHitResult(HitResult.Type.MISS, last, Direction.UP);
    }
}
