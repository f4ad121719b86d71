// Stand-in for Minecraft's BlockTags.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final Set<Block> DOORS = Set.of(Block.OAK_DOOR);
    /**
     * These tags hold no blocks here.
     */
    public static final Set<Block> TRAPDOORS = Set.of();
    public static final Set<Block> FENCE_GATES = Set.of();
    public static final Set<Block> BUTTONS = Set.of();
    public static final Set<Block> BEDS = Set.of();
    public static final Set<Block> ANVIL = Set.of();
}
