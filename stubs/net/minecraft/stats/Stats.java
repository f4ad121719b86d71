// Stand-in for Minecraft's Stats: custom statistics, counted per player.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Stats {
    public static final Identifier PLAY_TIME = Identifier.fromNamespaceAndPath("minecraft", "play_time");
    public static final Stats CUSTOM = new Stats();

    /**
     * Returns the id itself, where Minecraft returns a Stat object.
     */
    public Identifier get(Identifier id) {
        return id;
    }

    public static final class Counter {
        private final Map<Identifier, Integer> values = new HashMap<>();

        public int getValue(Identifier stat) {
            return values.getOrDefault(stat, 0);
        }

        public void increment(Identifier stat, int amount) {
            values.merge(stat, amount, Integer::sum);
        }
    }
}
