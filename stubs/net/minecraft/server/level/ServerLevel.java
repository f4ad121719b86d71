// Stand-in for Minecraft's ServerLevel: game time, and the particles sent to each player.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private long gameTime;
    public final Map<UUID, List<Particle>> particles = new HashMap<>();

    public record Particle(DustParticleOptions options, Vec3 position) {
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tick() {
        gameTime++;
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored; the scan from y 64 moves up past blocks and then down
        // past air.
        int y = 64;
        while (!getBlockState(new BlockPos(x, y, z)).isAir()) y++;
        while (getBlockState(new BlockPos(x, y - 1, z)).isAir()) y--;
        return y;
    }

    public void sendParticles(ServerPlayer player, DustParticleOptions options, boolean overrideLimiter,
            boolean alwaysShow, double x, double y, double z, int count, double xDist, double yDist, double zDist,
            double speed) {
        // Particles are only recorded per player, and their count, spread and speed are dropped.
        particles.computeIfAbsent(player.getUUID(), id -> new ArrayList<>()).add(new Particle(options, new Vec3(x, y, z)));
    }

    public void tickFluid(BlockPos pos) {
        if (getBlockState(pos).getFluidState().type() instanceof FlowingFluid fluid)
            fluid.tick(this, pos, getBlockState(pos));
    }
}
