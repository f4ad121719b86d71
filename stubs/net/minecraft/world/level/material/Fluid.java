// Stand-in for Minecraft's Fluid.
package net.minecraft.world.level.material;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.level.block.Block;

public class Fluid {
    public Block block;
    public BucketItem bucket;
}
