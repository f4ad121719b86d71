// Stand-in for Minecraft's BellBlock: a bell.
package net.minecraft.world.level.block;

public class BellBlock extends Block {
}
