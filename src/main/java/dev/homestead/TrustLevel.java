package dev.homestead;

import com.mojang.serialization.Codec;

/**
 * How far an owner trusts another player in their claims, lowest first.
 */
public enum TrustLevel {
    ACCESS,
    CONTAINERS,
    BUILD;

    public static final Codec<TrustLevel> CODEC =
            Codec.STRING.xmap(TrustLevel::valueOf, TrustLevel::name);

    /** Whether this level allows what {@code needed} allows. */
    public boolean covers(TrustLevel needed) {
        return compareTo(needed) >= 0;
    }
}
