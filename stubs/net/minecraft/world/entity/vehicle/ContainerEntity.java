// Stand-in for Minecraft's ContainerEntity.
package net.minecraft.world.entity.vehicle;

public interface ContainerEntity {
}
