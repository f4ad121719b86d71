// Stand-in for Minecraft's Entity: a position and a look in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private Vec3 position = new Vec3(0.5, 64, 0.5);
    private Vec3 look = new Vec3(0, -1, 0);
    private boolean removed;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void teleportTo(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public double getY() {
        return position.y();
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public ChunkPos chunkPosition() {
        return ChunkPos.containing(blockPosition());
    }

    public Vec3 getEyePosition() {
        // Eye height is 1.62 for every entity here, unlike Minecraft's per-type height.
        return position.add(new Vec3(0, 1.62, 0));
    }

    public void lookAt(Vec3 target) {
        Vec3 d = target.add(getEyePosition().scale(-1));
        look = d.scale(1 / Math.sqrt(d.x() * d.x() + d.y() * d.y() + d.z() * d.z()));
    }

    /**
     * partialTicks is ignored here; Minecraft interpolates the rotation with it.
     */
    public Vec3 getViewVector(float partialTicks) {
        return look;
    }

    public void discard() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
