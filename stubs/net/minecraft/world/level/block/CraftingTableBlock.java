// Stand-in for Minecraft's CraftingTableBlock: a crafting table.
package net.minecraft.world.level.block;

public class CraftingTableBlock extends Block {
}
