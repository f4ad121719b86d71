/*
 * Checks startup, config handling and persistence. Main.main is run on fake standard input, the
 * config file is rewritten between fresh server instances, and the claims file is read back after
 * a stop. Each restart builds a new MinecraftServer on the same temporary folder, so everything it
 * knows comes from what the last stopped server saved.
 */
package dev.homestead;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** Jobs 1, 2 and 18: the mod boots through fabric.mod.json with its config, and its claims outlive a restart. */
class StartTest extends ServerTest {

    @Test
    void theStartRunsTypedLinesUntilEndOfInputThenSaves() throws Exception {
        // One typed line, then end of input. Main queues that line before its end marker, so the
        // claim is made before the stop that saves it.
        System.setIn(new ByteArrayInputStream("Alice: claim\n".getBytes()));
        Main.main(new String[] {folder.toString()});
        assertTrue(Files.readString(folder.resolve("world/data/homestead/claims.json")).contains("\"name\":\"Alice\""));
    }

    @Test
    void configIsWrittenUsedAndFallsBackToDefaults() throws Exception {
        Path file = folder.resolve("config/homestead.json");
        // First start writes a default config file with all five keys, in this order.
        assertTrue(Files.readString(file).matches("(?s).*baseClaims.*claimsPerHourPlayed.*maxClaims.*opsUnlimited.*enterMessages.*"));
        // A file naming only baseClaims keeps the defaults for the other keys. After a restart the
        // quota is 1, so the first claim shows 1/1.
        Files.writeString(file, "{\"baseClaims\": 1}");
        server = new MinecraftServer(folder);
        assertEquals("Claimed chunk 0, 0 (1/1).", type("Alice: claim"));

        // Unreadable JSON is reported on standard error, and the server falls back to the
        // defaults: the quota is 16 again. System.err is swapped only around the construction and
        // restored afterwards.
        Files.writeString(file, "{broken");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        server = new MinecraftServer(folder);
        System.setErr(err);
        assertTrue(log.toString().contains("Could not read"));
        assertEquals("Claimed chunk 0, 0 (1/16).", type("Alice: claim"));
    }

    @Test
    void claimsTrustsAndFlagsSurviveARestart() {
        // Bob joins first so that he can be trusted later.
        type("Bob: claim info");
        type("Alice: claim");
        type("Alice: tp 20 64 0");
        type("Alice: claim");
        type("op Carol");
        type("Carol: tp 40 64 0");
        // Carol is op and takes chunk 2, 0 for the server.
        type("Carol: claim admin server");
        type("Alice: trust Bob containers");
        type("Alice: claim flag explosions true");
        // Stopping saves the claims. The new server on the same folder has to rebuild the claims,
        // the trust, the explosions flag and the server land from the saved file.
        server.stop();

        server = new MinecraftServer(folder);
        assertEquals("Owner: Alice\nYour access: containers\n pvp: off\n explosions: on\n fire_spread: off\n mob_griefing: off",
                type("Bob: claim info"));
        assertTrue(type("Alice: claim list").startsWith("Your claims (2/16)"));
        assertEquals("Trusted in your claims:\n Bob - containers", type("Alice: trustlist"));
        assertFalse(player("Bob").destroyBlock(new BlockPos(40, 63, 0)));
        // The land message is at index 1 because Bob's reply to claim info came first.
        assertEquals("This land belongs to the server.", player("Bob").messages.get(1));
    }

    @Test
    void savedOwnersTakeDefaultsForMissingFieldsAndDropUnknownFlags() throws Exception {
        // Alice joins only so that her UUID can be read. The claims file is then written by hand:
        // the claim has no trust or flags fields, and the owner has only an unknown flag "gone".
        // After the restart every flag reads off.
        String alice = player("Alice").getUUID().toString();
        Path file = Files.createDirectories(folder.resolve("world/data/homestead")).resolve("claims.json");
        Files.writeString(file, "{\"claims\": [{\"dimension\": \"minecraft:overworld\", \"chunk\": 0, \"owner\": \"" + alice
                + "\"}], \"owners\": [{\"id\": \"" + alice + "\", \"name\": \"Alice\", \"flags\": [\"gone\"]}]}");
        server = new MinecraftServer(folder);
        assertTrue(type("Bob: claim info").endsWith("none\n pvp: off\n explosions: off\n fire_spread: off\n mob_griefing: off"));
    }
}
