package dev.homestead;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Read from homestead.json with Gson. Field names are the JSON keys, and keys missing from the
 * file keep these initial values.
 */
public class HomesteadConfig {
    /** Every player starts with this many chunks. */
    public int baseClaims = 16;
    /** Extra claims earned per hour of player time. */
    public int claimsPerHourPlayed = 4;
    /** Hard cap any single player can reach. */
    public int maxClaims = 256;
    /** Operators ignore claim limits. */
    public boolean opsUnlimited = true;
    /** Show a message when entering a claim. */
    public boolean enterMessages = true;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static HomesteadConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("homestead.json");
        HomesteadConfig config = new HomesteadConfig();
        try {
            if (Files.exists(path)) {
                // fromJson returns null for an empty file. In that case the defaults built above
                // are kept.
                HomesteadConfig read = GSON.fromJson(Files.readString(path), HomesteadConfig.class);
                if (read != null) config = read;
            }
            // Rewrite so newly added options show up in the file.
            Files.writeString(path, GSON.toJson(config));
        } catch (IOException | RuntimeException e) {
            Homestead.LOGGER.error("Could not read {}, using defaults", path, e);
        }
        return config;
    }
}
