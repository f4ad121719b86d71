/*
 * Checks each player command end to end by typing console lines through ServerTest.type, which
 * returns only the messages the typing player received during that line. Every test starts from an
 * empty temporary folder, so the first claim always counts against the default quota shown as 16.
 */
package dev.homestead;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** Jobs 3 to 7, 10 to 12: the commands as players type them. */
class CommandsTest extends ServerTest {

    @Test
    void claim() {
        // A player who has just joined stands in chunk 0, 0, so the first claim takes it and
        // reports 1 used of the default 16.
        assertEquals("Claimed chunk 0, 0 (1/16).", type("Alice: claim"));
        assertEquals("This chunk is already yours.", type("Alice: claim"));
        assertEquals("This chunk belongs to Alice.", type("Bob: claim"));
    }

    @Test
    void quotaGrowsWithPlayTimeUpToTheCapAndOpsHaveNone() throws Exception {
        // With these settings the quota is 1 plus 2 per hour played, capped at 4. Writing the file
        // is not enough: a new server has to be built on the same folder to read it.
        Files.writeString(folder.resolve("config/homestead.json"),
                "{\"baseClaims\": 1, \"claimsPerHourPlayed\": 2, \"maxClaims\": 4}");
        server = new MinecraftServer(folder);
        type("Alice: claim");
        // x = 20 lies in chunk 1, 0 (20 / 16 rounded down is 1), so the next claim would be a
        // second chunk.
        type("Alice: tp 20 64 0");
        // At 20 ticks a second an hour is 72,000 ticks. One tick short of that, the quota is still
        // 1, so the second claim is refused. The next tick completes the hour: 1 + 2 = 3.
        ticks(71_999);
        assertEquals("You've used all 1 of your claims. Play longer to earn more.", type("Alice: claim"));
        ticks(1);
        assertEquals("Claimed chunk 1, 0 (2/3).", type("Alice: claim"));
        // After two hours the quota would be 1 + 4 = 5, but maxClaims holds it at 4. Being op then
        // replaces the number with "unlimited".
        ticks(72_000);
        assertTrue(type("Alice: claim list").startsWith("Your claims (2/4):"));
        type("op Alice");
        assertTrue(type("Alice: claim list").startsWith("Your claims (2/unlimited):"));
    }

    @Test
    void unclaimOwnChunksOnly() {
        type("Alice: claim");
        // Bob is refused at chunk 0, 0 because the claim is Alice's.
        assertEquals("This chunk isn't yours.", type("Bob: unclaim"));
        assertEquals("Unclaimed this chunk.", type("Alice: unclaim"));
        // Alice claims two chunks so that "unclaim all" reports a count of 2.
        type("Alice: claim");
        type("Alice: tp 20 64 0");
        type("Alice: claim");
        assertEquals("Unclaimed 2 chunks.", type("Alice: unclaim all"));
    }

    @Test
    void listInfoAndMap() {
        // Rounding down: -20 / 16 gives chunk x -2 and 40 / 16 gives chunk z 2. The listing names
        // the corner block, -2 * 16 = -32 and 2 * 16 = 32.
        type("Alice: tp -20 64 40");
        type("Alice: claim");
        assertEquals("Your claims (1/16):\n chunk -2, 2 (blocks -32, 32) in minecraft:overworld", type("Alice: claim list"));
        type("Bob: tp -20 64 40");
        assertEquals("Owner: Alice\nYour access: none\n pvp: off\n explosions: off\n fire_spread: off\n mob_griefing: off",
                type("Bob: claim info"));
        type("Bob: tp 0 64 0");
        assertTrue(type("Bob: claim info").startsWith("Wilderness"));
        // The map is 13 rows of 25 cells. Row 6 is the middle row, and Bob is marked ◆ in its
        // middle cell, with 12 cells on either side.
        String[] rows = type("Bob: claim map").split("\n");
        assertEquals(13, rows.length);
        assertEquals("■".repeat(12) + "◆" + "■".repeat(12), rows[6]);
    }

    @Test
    void flagsAreSetRefusedAndSuggested() throws Exception {
        type("Alice: claim");
        assertEquals("pvp is now on in all your claims.", type("Alice: claim flag pvp true"));
        assertTrue(type("Bob: claim info").contains("pvp: on"));
        assertTrue(type("Alice: claim flag fly true").startsWith("Unknown flag."));
        var dispatcher = server.getCommands().getDispatcher();
        var source = player("Alice").createCommandSourceStack();
        // Suggestions come back in this fixed order, not sorted.
        assertEquals(List.of("pvp", "explosions", "fire_spread", "mob_griefing"), dispatcher.suggest("claim flag ", source));
    }

    @Test
    void adminCommandsAreForOpsOnly() {
        type("Alice: claim");
        // A non-op gets the generic unknown-command reply, as if the admin branch did not exist.
        assertEquals("Unknown or incomplete command", type("Bob: claim admin unclaim"));
        type("op Bob");
        assertEquals("Unclaimed this chunk.", type("Bob: claim admin unclaim"));
        assertEquals("Claimed chunk 0, 0 for the server.", type("Bob: claim admin server"));
    }

    @Test
    void trustUntrustAndTrustlist() {
        // Bob types a line so that he joins and becomes known. "Nobody" never joins, so trusting
        // that name fails.
        type("Bob: claim info");
        assertEquals("That player does not exist", type("Alice: trust Nobody"));
        assertEquals("Trusted Bob with containers in all your claims.", type("Alice: trust Bob containers"));
        assertEquals("Trusted in your claims:\n Bob - containers", type("Alice: trustlist"));
        assertEquals("Removed Bob's access.", type("Alice: untrust Bob"));
        assertEquals("You haven't trusted anyone.", type("Alice: trustlist"));
    }
}
