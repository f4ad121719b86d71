// Stand-in for Minecraft's CartographyTableBlock: a cartography table.
package net.minecraft.world.level.block;

public class CartographyTableBlock extends Block {
}
