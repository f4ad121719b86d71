// Stand-in for Minecraft's EnchantingTableBlock: a enchanting table.
package net.minecraft.world.level.block;

public class EnchantingTableBlock extends Block {
}
