// Stand-in for Minecraft's GrindstoneBlock.
package net.minecraft.world.level.block;

public class GrindstoneBlock extends Block {
}
