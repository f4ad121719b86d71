// Stand-in for Minecraft's AbstractChestedHorse: a donkey or mule that can carry a chest.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class AbstractChestedHorse extends Entity {
    protected AbstractChestedHorse(Level level) {
        super(level);
    }
}
