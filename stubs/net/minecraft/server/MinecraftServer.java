// Stand-in for Minecraft's dedicated server: a flat overworld in a folder, players, ops, ticks, saved data and
// commands. Starting it launches the mods as Fabric Loader does.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class MinecraftServer {
    private final Path folder;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Set<String> ops = new HashSet<>();
    private final DataStorage dataStorage = new DataStorage();
    private final Commands commands = new Commands();

    public MinecraftServer(Path folder) {
        this.folder = folder;
        FabricLoader.getInstance().launch(folder);
        overworld = new ServerLevel(this, Level.OVERWORLD);
        // Listeners get null for the registry context and selection, which Fabric always fills in.
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), null, null);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public DataStorage getDataStorage() {
        return dataStorage;
    }

    public Commands getCommands() {
        return commands;
    }

    public void op(String name) {
        ops.add(name);
    }

    public boolean isOp(String name) {
        return ops.contains(name);
    }

    public ServerPlayer join(String name) {
        ServerPlayer player = playerList.known.computeIfAbsent(name, n -> new ServerPlayer(this, new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8)), n)));
        if (!playerList.players.contains(player)) playerList.players.add(player);
        return player;
    }

    public void leave(ServerPlayer player) {
        playerList.players.remove(player);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ServerPlayConnectionEvents.Handler(player), this);
    }

    public void tick() {
        overworld.tick();
        for (ServerPlayer player : playerList.players) player.getStats().increment(Stats.PLAY_TIME, 1);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void stop() {
        new ArrayList<>(playerList.players).forEach(this::leave);
        dataStorage.save();
    }

    public static final class PlayerList {
        private final List<ServerPlayer> players = new ArrayList<>();
        private final Map<String, ServerPlayer> known = new HashMap<>();

        public List<ServerPlayer> getPlayers() {
            return players;
        }

        public ServerPlayer getPlayerByName(String name) {
            // Players who have left are still found here, whereas Minecraft's lookup covers only
            // online players.
            return known.get(name);
        }
    }

    public final class DataStorage {
        private final Map<SavedDataType<?>, SavedData> loaded = new HashMap<>();

        public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
            return (T) loaded.computeIfAbsent(type, t -> {
                Path file = file(type);
                try {
                    return Files.exists(file) ? type.codec().decode(JsonParser.parseString(Files.readString(file)))
                            : type.constructor().get();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }

        private void save() {
            loaded.forEach((type, data) -> {
                if (!data.isDirty()) return;
                try {
                    Files.createDirectories(file(type).getParent());
                    Files.writeString(file(type), ((SavedDataType<SavedData>) type).codec().encode(data).toString());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }

        private Path file(SavedDataType<?> type) {
            // Saved data is written as JSON here, while Minecraft stores each type as an NBT .dat
            // file.
            return folder.resolve("world/data/" + type.id().namespace() + "/" + type.id().path() + ".json");
        }
    }
}
