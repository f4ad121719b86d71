/*
 * Checks the work done on each server tick and when a player leaves: border particles,
 * auto-claiming and territory announcements. Tests call ticks after moving players, because these
 * effects happen during ticks rather than when a command is typed.
 */
package dev.homestead;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** Jobs 8, 9, 16 and 17: what the server does each tick and when a player leaves. */
class TicksTest extends ServerTest {

    @Test
    void bordersAreShownToTheViewerOnlyForFifteenSeconds() {
        // Alice claims chunks 0, 0 and 0, 1 (z = 20), and Bob claims 1, 0. Only Alice asks to see
        // the borders.
        type("Alice: claim");
        type("Alice: tp 0.5 64 20");
        type("Alice: claim");
        type("Bob: tp 20 64 0");
        type("Bob: claim");
        type("Alice: claim show");
        ticks(10);
        var seen = server.overworld().particles.get(player("Alice").getUUID());
        assertNull(server.overworld().particles.get(player("Bob").getUUID()));
        // Particles in both colours are drawn for Alice: one for each kind of border she sees.
        assertTrue(seen.stream().anyMatch(p -> p.options().color() == 0x55FF55));
        assertTrue(seen.stream().anyMatch(p -> p.options().color() == 0xFF5555));
        // No particle sits on z = 16 between x = 0 and 16. That is the edge Alice's two chunks
        // share, and it is not drawn.
        assertTrue(seen.stream().noneMatch(p -> p.position().z() == 16 && p.position().x() > 0 && p.position().x() < 16));
        // At 20 ticks a second, fifteen seconds is 300 ticks. After 310 ticks the count stops
        // growing.
        ticks(300);
        int drawn = seen.size();
        ticks(20);
        assertEquals(drawn, seen.size());
    }

    @Test
    void autoClaimUntilThePlayerLeaves() {
        type("Alice: claim auto");
        // The tick after the teleport claims chunk 1, 0 automatically.
        type("Alice: tp 20 64 0");
        ticks(1);
        // Leaving ends auto-claim. The next line joins Alice again, and chunk 2, 0 stays
        // unclaimed.
        server.leave(player("Alice"));
        type("Alice: tp 40 64 0");
        ticks(1);
        assertEquals("Your claims (1/16):\n chunk 1, 0 (blocks 16, 0) in minecraft:overworld", type("Alice: claim list"));
    }

    @Test
    void territoryIsAnnouncedOnChangingChunk() throws Exception {
        type("Alice: claim");
        type("Alice: claim flag pvp true");
        type("op Carol");
        type("Carol: tp 40 64 0");
        type("Carol: claim admin server");
        // Bob moves into wild chunk 1, 0, then into Alice's chunk, then within that same chunk,
        // then into server land. That is four moves and three messages, because staying in the
        // same chunk is not announced.
        for (String to : new String[] {"20 64 0", "5 64 5", "6 64 6", "40 64 0"}) {
            type("Bob: tp " + to);
            ticks(1);
        }
        assertEquals(List.of("Wilderness", "Alice's homestead  ⚔ PvP on", "Server land"), player("Bob").messages);
        // The owner is shown her own land as "Your homestead".
        assertTrue(player("Alice").messages.contains("Your homestead  ⚔ PvP on"));
        // With enterMessages false after a restart, entering Alice's chunk gives Dave no message.
        Files.writeString(folder.resolve("config/homestead.json"), "{\"enterMessages\": false}");
        server.stop();
        server = new MinecraftServer(folder);
        type("Dave: tp 5 64 5");
        ticks(1);
        assertTrue(player("Dave").messages.isEmpty());
    }
}
