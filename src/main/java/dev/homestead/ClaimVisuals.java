package dev.homestead;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;

/** Read-only helpers that show claims to a player. */
final class ClaimVisuals {
    private static final int SHOW_RADIUS = 3; // chunks around the viewer
    private static final DustParticleOptions MINE = new DustParticleOptions(0x55FF55, 1.0f);
    private static final DustParticleOptions OTHERS = new DustParticleOptions(0xFF5555, 1.0f);
    private static final DustParticleOptions SERVER = new DustParticleOptions(0xFFAA00, 1.0f);

    private ClaimVisuals() {}

    /** Draw particle walls on the edges where a claimed chunk meets land
     *  of another owner or unclaimed land around the viewer. */
    static void drawBorders(ServerPlayer player) {
        ServerLevel level = player.level();
        ClaimData data = ClaimData.get(level.getServer());
        ChunkPos center = player.chunkPosition();
        // Scans a square of (2 × 3 + 1)² = 49 chunks centred on the viewer.
        for (int cx = center.x() - SHOW_RADIUS; cx <= center.x() + SHOW_RADIUS; cx++) {
            for (int cz = center.z() - SHOW_RADIUS; cz <= center.z() + SHOW_RADIUS; cz++) {
                UUID owner = data.ownerAt(level.dimension(), new ChunkPos(cx, cz));
                if (owner == null) continue;
                // Own claims are checked before server claims.
                DustParticleOptions color = owner.equals(player.getUUID()) ? MINE
                        : owner.equals(ClaimData.SERVER) ? SERVER : OTHERS;
                // Chunk to block coordinates, for example cx = -2 gives x0 = -32.
                int x0 = cx * 16, z0 = cz * 16;
                // A wall on every side where the neighbouring chunk has a different owner.
                if (!owner.equals(data.ownerAt(level.dimension(), new ChunkPos(cx, cz - 1))))
                    wall(player, color, x0, z0, 1, 0);   // north edge, runs east
                if (!owner.equals(data.ownerAt(level.dimension(), new ChunkPos(cx, cz + 1))))
                    wall(player, color, x0, z0 + 16, 1, 0); // south edge
                if (!owner.equals(data.ownerAt(level.dimension(), new ChunkPos(cx - 1, cz))))
                    wall(player, color, x0, z0, 0, 1);   // west edge, runs south
                if (!owner.equals(data.ownerAt(level.dimension(), new ChunkPos(cx + 1, cz))))
                    wall(player, color, x0 + 16, z0, 0, 1); // east edge
            }
        }
    }

    /** One edge of a claim as a particle wall about two blocks tall, starting
     *  at the surface, or at the player's height when they are well below it.
     *  Particles are sent to this player only. */
    private static void wall(ServerPlayer player, DustParticleOptions color, int x, int z, int dx, int dz) {
        ServerLevel level = player.level();
        // Posts every 2 blocks from 0 to 16, giving 9 per edge. Corner posts are shared with the
        // adjacent edge and are drawn twice.
        for (int i = 0; i <= 16; i += 2) {
            int px = x + dx * i, pz = z + dz * i;
            int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, px, pz);
            // A player more than 4 blocks below the surface sees the wall at their own height, for
            // example in a cave.
            double base = player.getY() < surface - 4 ? player.getY() : surface;
            // About five particles per post, at 0.2, 0.7, 1.2, 1.7 and 2.2 blocks above the base.
            for (double h = 0.2; h <= 2.2; h += 0.5) {
                level.sendParticles(player, color, true, false, px, base + h, pz, 1, 0, 0, 0, 0);
            }
        }
    }

    /** A glyph grid of claims around the viewer, readable in plain chat. */
    static Component map(ServerPlayer player) {
        ClaimData data = ClaimData.get(player.level().getServer());
        ChunkPos center = player.chunkPosition();
        MutableComponent out = Component.literal("Claims around you (north is up)")
                .withStyle(ChatFormatting.GOLD);
        // 25 × 11 = 275 cells, with the viewer at the centre.
        int rx = 12, rz = 5; // 25 columns by 11 rows
        // Rows run from negative z to positive z, so north is at the top.
        for (int dz = -rz; dz <= rz; dz++) {
            MutableComponent row = Component.literal("\n");
            for (int dx = -rx; dx <= rx; dx++) {
                // The centre cell always shows the viewer, whoever owns that chunk.
                if (dx == 0 && dz == 0) {
                    row.append(Component.literal("◆").withStyle(ChatFormatting.WHITE));
                    continue;
                }
                UUID owner = data.ownerAt(player.level().dimension(),
                        new ChunkPos(center.x() + dx, center.z() + dz));
                ChatFormatting color;
                if (owner == null) color = ChatFormatting.DARK_GRAY;
                else if (owner.equals(player.getUUID())) color = ChatFormatting.GREEN;
                else if (owner.equals(ClaimData.SERVER)) color = ChatFormatting.GOLD;
                else if (Homestead.trustOf(player, owner) != null) color = ChatFormatting.AQUA;
                else color = ChatFormatting.RED;
                row.append(Component.literal("■").withStyle(color));
            }
            out.append(row);
        }
        out.append(Component.literal("\n◆ you  ").withStyle(ChatFormatting.WHITE))
                .append(Component.literal("■ yours  ").withStyle(ChatFormatting.GREEN))
                .append(Component.literal("■ trusted  ").withStyle(ChatFormatting.AQUA))
                .append(Component.literal("■ others  ").withStyle(ChatFormatting.RED))
                .append(Component.literal("■ server  ").withStyle(ChatFormatting.GOLD))
                .append(Component.literal("■ wild").withStyle(ChatFormatting.DARK_GRAY));
        return out;
    }
}
