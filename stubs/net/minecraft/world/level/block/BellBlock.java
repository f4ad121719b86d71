// Stand-in for Minecraft's BellBlock.
package net.minecraft.world.level.block;

public class BellBlock extends Block {
}
