// Stand-in for Minecraft's AbstractChestedHorse.
package net.minecraft.world.entity.animal.equine;

public interface AbstractChestedHorse {
}
