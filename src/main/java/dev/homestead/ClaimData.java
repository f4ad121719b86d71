/*
 * Holds every chunk claim and claim owner for the whole server as one SavedData entry, which get
 * loads or creates. Claims are kept per dimension in a map from packed chunk position to owner id,
 * and owners are kept by id. The codec flattens both into two lists on save, and the list
 * constructor rebuilds the maps on load. Mutators call setDirty so changes get saved; direct edits
 * to Owner fields need markChanged.
 */
package dev.homestead;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Every claim and owner lives in this one server-wide SavedData, loaded
 * through the server's data storage.
 */
public class ClaimData extends SavedData {

    public static final UUID SERVER = new UUID(0L, 0L);

    /** A claim owner: name, per-player trusts and flags. */
    public static final class Owner {
        public final UUID id;
        public String name;
        /** Per-player trust levels. */
        public final Map<UUID, TrustLevel> trusted;
        /** Last-known names of trusted players. */
        public final Map<UUID, String> trustedNames;
        /** Flags set by this owner. */
        public final Set<Flag> flags;

        /**
         * Copies into mutable collections because the codec supplies immutable Map.of and Set.of
         * defaults. The empty check is needed because EnumSet.copyOf throws on an empty collection
         * that is not an EnumSet.
         */
        Owner(UUID id, String name, Map<UUID, TrustLevel> trusted, Map<UUID, String> trustedNames, Set<Flag> flags) {
            this.id = id;
            this.name = name;
            this.trusted = new HashMap<>(trusted);
            this.trustedNames = new HashMap<>(trustedNames);
            this.flags = flags.isEmpty() ? EnumSet.noneOf(Flag.class) : EnumSet.copyOf(flags);
        }

        /**
         * Only id and name are required. Flags are decoded through Flag.byId, which yields null
         * for an unknown id. Those nulls are filtered out before Set.copyOf, which rejects them,
         * so unknown flags are dropped on load.
         */
        static final Codec<Owner> CODEC = RecordCodecBuilder.create(i -> i.group(
                UUIDUtil.STRING_CODEC.fieldOf("id").forGetter(o -> o.id),
                Codec.STRING.fieldOf("name").forGetter(o -> o.name),
                Codec.unboundedMap(UUIDUtil.STRING_CODEC, TrustLevel.CODEC).optionalFieldOf("trusted", Map.of()).forGetter(o -> o.trusted),
                Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.STRING).optionalFieldOf("trusted_names", Map.of()).forGetter(o -> o.trustedNames),
                Flag.CODEC.listOf().xmap(l -> Set.copyOf(l.stream().filter(f -> f != null).toList()), List::copyOf).optionalFieldOf("flags", Set.of()).forGetter(o -> o.flags)
        ).apply(i, Owner::new));
    }

    /**
     * Flat save form of one claimed chunk, used only while encoding and decoding.
     */
    private record Claim(ResourceKey<Level> dimension, long chunk, UUID owner) {
        static final Codec<Claim> CODEC = RecordCodecBuilder.create(i -> i.group(
                Level.RESOURCE_KEY_CODEC.fieldOf("dimension").forGetter(Claim::dimension),
                Codec.LONG.fieldOf("chunk").forGetter(Claim::chunk),
                UUIDUtil.STRING_CODEC.fieldOf("owner").forGetter(Claim::owner)
        ).apply(i, Claim::new));
    }

    private static final Codec<ClaimData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Claim.CODEC.listOf().fieldOf("claims").forGetter(ClaimData::claimList),
            Owner.CODEC.listOf().fieldOf("owners").forGetter(d -> new ArrayList<>(d.owners.values()))
    ).apply(i, ClaimData::new));

    private static final SavedDataType<ClaimData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("homestead", "claims"),
            ClaimData::new,
            CODEC,
            null
    );

    /** dimension -> packed chunk -> owner. */
    private final Map<ResourceKey<Level>, Long2ObjectOpenHashMap<UUID>> claims = new HashMap<>();
    /** Kept in insertion order. */
    private final Map<UUID, Owner> owners = new LinkedHashMap<>();

    private ClaimData() {
    }

    /**
     * Used by the codec on load. If the lists repeat a dimension and chunk, or an owner id, the
     * later entry wins.
     */
    private ClaimData(List<Claim> claimList, List<Owner> ownerList) {
        for (Claim c : claimList) {
            claims.computeIfAbsent(c.dimension(), k -> new Long2ObjectOpenHashMap<>()).put(c.chunk(), c.owner());
        }
        for (Owner o : ownerList) owners.put(o.id, o);
    }

    private List<Claim> claimList() {
        List<Claim> list = new ArrayList<>();
        claims.forEach((dim, map) -> map.long2ObjectEntrySet().forEach(e ->
                list.add(new Claim(dim, e.getLongKey(), e.getValue()))));
        return list;
    }

    /**
     * Returns the instance held in the server's data storage, loading it through CODEC or creating
     * an empty one with the no-argument constructor the first time.
     */
    public static ClaimData get(MinecraftServer server) {
        return server.getDataStorage().computeIfAbsent(TYPE);
    }

    public UUID ownerAt(ResourceKey<Level> dimension, ChunkPos chunk) {
        Long2ObjectOpenHashMap<UUID> map = claims.get(dimension);
        // Null when the chunk is unclaimed or nothing was ever claimed in this dimension.
        return map == null ? null : map.get(chunk.pack());
    }

    public Owner owner(UUID id) {
        return owners.get(id);
    }

    /**
     * Scans every claim in every dimension, so the cost grows with the total number of claims.
     */
    public int countOwnedBy(UUID owner) {
        int n = 0;
        for (var map : claims.values())
            for (UUID u : map.values())
                if (u.equals(owner)) n++;
        return n;
    }

    public List<Map.Entry<ResourceKey<Level>, ChunkPos>> claimsOf(UUID owner) {
        List<Map.Entry<ResourceKey<Level>, ChunkPos>> list = new ArrayList<>();
        claims.forEach((dim, map) -> map.long2ObjectEntrySet().forEach(e -> {
            if (e.getValue().equals(owner))
                list.add(Map.entry(dim, ChunkPos.unpack(e.getLongKey())));
        }));
        return list;
    }

    public Owner ownerOrCreate(UUID id, String name) {
        // A new owner starts with no trusts or flags. The name is replaced only when a different
        // non-null one is given, and the data is marked dirty even when nothing changed.
        Owner o = owners.computeIfAbsent(id, k -> new Owner(id, name, Map.of(), Map.of(), Set.of()));
        if (name != null && !name.equals(o.name)) o.name = name;
        setDirty();
        return o;
    }

    public void claim(ResourceKey<Level> dimension, ChunkPos chunk, UUID owner) {
        // Overwrites any existing owner of the chunk without checking.
        claims.computeIfAbsent(dimension, k -> new Long2ObjectOpenHashMap<>()).put(chunk.pack(), owner);
        setDirty();
    }

    public void unclaim(ResourceKey<Level> dimension, ChunkPos chunk) {
        Long2ObjectOpenHashMap<UUID> map = claims.get(dimension);
        // Marks dirty only if a claim was actually removed.
        if (map != null && map.remove(chunk.pack()) != null) setDirty();
    }

    public int unclaimAll(UUID owner) {
        int removed = 0;
        for (var map : claims.values()) {
            int before = map.size();
            // Removing through the values view deletes the map entries, and the size difference
            // gives the count. For example, 5 claims with 2 owned leaves 3, so 2 are added.
            // Emptied dimension maps stay in place.
            map.values().removeIf(owner::equals);
            removed += before - map.size();
        }
        if (removed > 0) setDirty();
        return removed;
    }

    /** Owners were mutated in place; mark the data dirty. */
    public void markChanged() {
        setDirty();
    }
}
