// Stand-in for Minecraft's Player: an item in hand, and sneaking.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private ItemStack held = ItemStack.EMPTY;
    private boolean sneaking;

    public enum InteractionHand {
        MAIN_HAND
    }

    public Player(Level level) {
        super(level);
    }

    /**
     * One stack here, whatever the hand, unlike Minecraft's separate main and off hand.
     */
    public ItemStack getItemInHand(InteractionHand hand) {
        return held;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        held = stack;
    }

    public void setShiftKeyDown(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean isSecondaryUseActive() {
        return sneaking;
    }

    public double blockInteractionRange() {
        return 4.5;
    }
}
