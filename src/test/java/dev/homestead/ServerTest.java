package dev.homestead;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the stand-in server in a new folder and types lines at its console, as the start does. */
abstract class ServerTest {
    /**
     * Each test gets a fresh folder, so config and saves never carry over.
     */
    @TempDir
    Path folder;
    MinecraftServer server;

    @BeforeEach
    void start() {
        server = new MinecraftServer(folder);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Returns what the player who typed the line was told. */
    String type(String line) {
        // Lines like "Alice: claim" run as that player, joining them; other lines run at the
        // console and return empty text.
        int colon = line.indexOf(": ");
        List<String> messages = colon > 0 ? player(line.substring(0, colon)).messages : List.of();
        // Only the messages added by this line are returned.
        int before = messages.size();
        Main.handle(server, line);
        return String.join("\n", messages.subList(before, messages.size()));
    }

    ServerPlayer player(String name) {
        return server.join(name);
    }

    void ticks(int n) {
        for (int k = 0; k < n; k++) server.tick();
    }

    Block at(int x, int y, int z) {
        return server.overworld().getBlockState(new BlockPos(x, y, z)).getBlock();
    }
}
