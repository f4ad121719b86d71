// The start: a stand-in Minecraft server in a folder (the first argument, else the current one), run from a
// console on standard input and ticking 20 times a second. "NAME: command" runs a command as player NAME, who
// joins if not online ("NAME: tp X Y Z" moves them); any other line runs as the console ("op NAME").
// End of input stops the server and saves.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.server.level.ServerPlayer;

public final class Main {
    private static final String END = "\0end";

    private Main() {}

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "."));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(END);
        });
        console.setDaemon(true);
        console.start();
        System.out.println("Done! Type NAME: command, op NAME, or end the input to stop.");
        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals(END)) {
                    server.stop();
                    return;
                }
                handle(server, line);
            }
            server.tick();
            Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000L));
        }
    }

    /** One typed console line. */
    public static void handle(MinecraftServer server, String line) {
        int colon = line.indexOf(": ");
        if (colon > 0 && !line.substring(0, colon).contains(" ")) {
            ServerPlayer player = server.join(line.substring(0, colon));
            String command = line.substring(colon + 2).trim();
            String[] words = command.split(" +");
            if (words[0].equals("tp") && words.length == 4) {
                player.teleportTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            } else {
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
            }
        } else if (line.startsWith("op ")) {
            server.op(line.substring(3).trim());
            System.out.println("[Server] Made " + line.substring(3).trim() + " a server operator");
        } else if (!line.isBlank()) {
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
        }
    }
}
