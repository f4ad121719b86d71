/*
 * Lists the claim flags an owner can set, each saved by a string id. byId maps a stored id back
 * and returns null for an unknown one, which Owner's codec filters out.
 */
package dev.homestead;

import com.mojang.serialization.Codec;

/**
 * Per-owner claim flags, stored by their id.
 */
public enum Flag {
    PVP("pvp"),
    EXPLOSIONS("explosions"),
    FIRE_SPREAD("fire_spread"),
    MOB_GRIEFING("mob_griefing");

    public final String id;

    Flag(String id) {
        this.id = id;
    }

    public static final Codec<Flag> CODEC =
            Codec.STRING.xmap(Flag::byId, f -> f.id);

    public static Flag byId(String id) {
        for (Flag f : values()) if (f.id.equals(id)) return f;
        return null;
    }
}
