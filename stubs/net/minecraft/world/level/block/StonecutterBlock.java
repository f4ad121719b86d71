// Stand-in for Minecraft's StonecutterBlock: a stonecutter.
package net.minecraft.world.level.block;

public class StonecutterBlock extends Block {
}
