// Stand-in for Minecraft's BucketItem.
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content) {
        super(null);
        this.content = content;
        // Minecraft's BucketItem sets no link on the fluid, but this stub does.
        content.bucket = this;
    }

    public Fluid getContent() {
        return content;
    }
}
