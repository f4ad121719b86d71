// Stand-in for Minecraft's MenuProvider: something that opens a menu.
package net.minecraft.world;

public interface MenuProvider {
}
