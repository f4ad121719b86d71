// Stand-in for Minecraft's SmithingTableBlock: a smithing table.
package net.minecraft.world.level.block;

public class SmithingTableBlock extends Block {
}
