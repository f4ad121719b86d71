// Stand-in for Minecraft's Item and the few items here; a block item places its block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluids;

public class Item {
    /**
     * Minecraft declares these in Items rather than Item.
     */
    public static final Item STICK = new Item(null);
    public static final Item STONE = new Item(Block.STONE);
    public static final BucketItem BUCKET = new BucketItem(Fluids.EMPTY);
    public static final BucketItem WATER_BUCKET = new BucketItem(Fluids.WATER);
    public static final BucketItem LAVA_BUCKET = new BucketItem(Fluids.LAVA);

    public final Block block;

    public Item(Block block) {
        this.block = block;
    }
}
