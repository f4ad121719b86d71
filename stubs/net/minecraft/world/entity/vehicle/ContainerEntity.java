// Stand-in for Minecraft's ContainerEntity: an entity that holds items, such as a chest minecart.
package net.minecraft.world.entity.vehicle;

public interface ContainerEntity {
}
