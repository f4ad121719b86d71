// Stand-in for Minecraft's HangingEntity: an item frame or a painting.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class HangingEntity extends Entity {
    protected HangingEntity(Level level) {
        super(level);
    }
}
