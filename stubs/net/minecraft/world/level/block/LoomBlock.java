// Stand-in for Minecraft's LoomBlock: a loom.
package net.minecraft.world.level.block;

public class LoomBlock extends Block {
}
