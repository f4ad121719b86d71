package dev.homestead;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Jobs 19 to 21: the mixins keep trampling, fluids and explosions out of claims. */
class MixinTest extends ServerTest {

    private Block at(int x, int y, int z) {
        return server.overworld().getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    private void fall(String name, BlockPos pos) {
        server.overworld().setBlock(pos, Block.FARMLAND.defaultBlockState());
        Block.FARMLAND.fallOn(server.overworld(), Block.FARMLAND.defaultBlockState(), pos, player(name), 1.5);
    }

    @Test
    void farmlandInAClaimIsTrampledOnlyWithBuildTrust() {
        type("Alice: claim");
        type("Carol: claim info");
        BlockPos field = new BlockPos(3, 63, 3);
        fall("Bob", field);
        assertEquals(Block.FARMLAND, at(3, 63, 3));
        type("Alice: trust Bob containers");
        fall("Bob", field);
        assertEquals(Block.FARMLAND, at(3, 63, 3));
        type("Alice: trust Carol build");
        fall("Carol", field);
        assertEquals(Block.DIRT, at(3, 63, 3));
        fall("Bob", new BlockPos(20, 63, 3));
        assertEquals(Block.DIRT, at(20, 63, 3));
    }

    @Test
    void fluidsStopAtAnotherOwnersClaim() {
        type("Alice: claim");
        type("Bob: tp 20 64 0");
        type("Bob: claim");
        for (Block fluid : new Block[] {Block.WATER, Block.LAVA}) {
            server.overworld().setBlock(new BlockPos(15, 64, 3), fluid.defaultBlockState());
            server.overworld().tickFluid(new BlockPos(15, 64, 3));
            assertEquals(fluid, at(14, 64, 3));
            assertEquals(Block.AIR, at(16, 64, 3));
            server.overworld().setBlock(new BlockPos(14, 64, 3), Block.AIR.defaultBlockState());
        }
        // Into the wild and across the owner's own border it flows.
        server.overworld().setBlock(new BlockPos(31, 64, 3), Block.WATER.defaultBlockState());
        server.overworld().tickFluid(new BlockPos(31, 64, 3));
        assertEquals(Block.WATER, at(32, 64, 3));
        type("Alice: tp 0.5 64 -10");
        type("Alice: claim");
        server.overworld().setBlock(new BlockPos(3, 64, 0), Block.LAVA.defaultBlockState());
        server.overworld().tickFluid(new BlockPos(3, 64, 0));
        assertEquals(Block.LAVA, at(3, 64, -1));
    }

    @Test
    void explosionsSpareClaimsUnlessTheOwnerAllowsThem() {
        type("Alice: claim");
        new ServerExplosion(server.overworld(), new Vec3(16, 63, 8), 2).explode();
        assertEquals(Block.STONE, at(15, 63, 8));
        assertEquals(Block.AIR, at(16, 63, 8));
        type("Alice: claim flag explosions true");
        new ServerExplosion(server.overworld(), new Vec3(16, 63, 8), 2).explode();
        assertEquals(Block.AIR, at(15, 63, 8));
    }
}
