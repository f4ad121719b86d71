// Stand-in for Minecraft's HangingEntity.
package net.minecraft.world.entity.decoration;

public interface HangingEntity {
}
