// The start: a stand-in Minecraft server in a folder (first argument, else here), ticking 20 times a second, with
// a console: "NAME: command" runs as player NAME, who joins if not online ("NAME: tp X Y Z" moves them); other
// lines run as the console ("op NAME"). End of input stops the server and saves.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "."));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            in.lines().forEach(lines::add);
            lines.add("\0");
        });
        console.setDaemon(true);
        console.start();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals("\0")) {
                    server.stop();
                    return;
                }
                handle(server, line);
            }
            server.tick();
            Thread.sleep(50);
        }
    }

    public static void handle(MinecraftServer server, String line) {
        int colon = line.indexOf(": ");
        if (colon > 0 && !line.substring(0, colon).contains(" ")) {
            ServerPlayer player = server.join(line.substring(0, colon));
            String[] words = line.substring(colon + 2).trim().split(" +");
            if (words[0].equals("tp") && words.length == 4) {
                player.teleportTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            } else {
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), String.join(" ", words));
            }
        } else if (line.startsWith("op ")) {
            server.op(line.substring(3).trim());
        } else if (!line.isBlank()) {
            server.getCommands().performPrefixedCommand(new CommandSourceStack(server, null), line);
        }
    }
}
