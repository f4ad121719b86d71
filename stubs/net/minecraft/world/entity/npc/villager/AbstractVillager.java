// Stand-in for Minecraft's AbstractVillager.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class AbstractVillager extends Entity {
    public AbstractVillager(Level level) {
        super(level);
    }
}
