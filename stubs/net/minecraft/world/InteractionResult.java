// Stand-in for Minecraft's InteractionResult: what became of an action.
package net.minecraft.world;

public enum InteractionResult {
    PASS, SUCCESS, FAIL
}
