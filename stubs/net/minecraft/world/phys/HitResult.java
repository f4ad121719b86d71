// Stand-in for Minecraft's HitResult.
package net.minecraft.world.phys;

public class HitResult {
    public enum Type {
        MISS, BLOCK
    }
}
