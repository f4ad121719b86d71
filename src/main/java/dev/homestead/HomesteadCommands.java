/*
 * Registers the /claim, /unclaim, /trust, /untrust and /trustlist commands with Brigadier and
 * implements their handlers. Each handler resolves the calling player through
 * getPlayerOrException, which throws for non-player sources. It then loads the server-wide
 * ClaimData, reads or changes it, and replies with sendSuccess or sendFailure. Chunk ownership is
 * looked up by dimension and chunk position. Trust entries and flags live on a per-owner record,
 * so they cover every chunk that owner holds. The auto-claim, bypass and border-display toggles
 * are kept in static collections on Homestead, not in ClaimData.
 */
package dev.homestead;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.server.players.NameAndId;

final class HomesteadCommands {

    private HomesteadCommands() {}

    /**
     * Each executes lambda returns the Brigadier result count. Handlers report success as 1 or as
     * the number of items they affected, and 0 when nothing changed.
     */
    static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.literal("claim")
                .executes(c -> claim(c, false))
                .then(Commands.literal("auto").executes(HomesteadCommands::toggleAuto))
                .then(Commands.literal("list").executes(HomesteadCommands::list))
                .then(Commands.literal("info").executes(HomesteadCommands::info))
                .then(Commands.literal("map").executes(c -> {
                    // The map is built outside the supplier because getPlayerOrException throws a
                    // checked CommandSyntaxException, which a Supplier lambda cannot throw.
                    var map = ClaimVisuals.map(c.getSource().getPlayerOrException());
                    c.getSource().sendSuccess(() -> map, false);
                    return 1;
                }))
                .then(Commands.literal("show").executes(c -> {
                    ServerPlayer p = c.getSource().getPlayerOrException();
                    // Stores an absolute game-time deadline, not a duration: 15 s × 20 ticks = 300
                    // ticks, so a call at tick 1000 stores 1300. Running the command again
                    // replaces the stored deadline with a new one.
                    Homestead.SHOW_UNTIL.put(p.getUUID(), p.level().getGameTime() + 15 * 20L);
                    c.getSource().sendSuccess(() -> Component.literal("Showing claim borders for 15 seconds: ")
                            .append(Component.literal("green").withStyle(ChatFormatting.GREEN)).append(" yours, ")
                            .append(Component.literal("red").withStyle(ChatFormatting.RED)).append(" others, ")
                            .append(Component.literal("gold").withStyle(ChatFormatting.GOLD)).append(" server."), false);
                    return 1;
                }))
                .then(Commands.literal("flag")
                        .then(Commands.argument("flag", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(
                                        Arrays.stream(Flag.values()).map(f -> f.id), b))
                                .then(Commands.argument("enabled", BoolArgumentType.bool())
                                        .executes(HomesteadCommands::setFlag))))
                .then(Commands.literal("admin")
                        .requires(src -> src.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                        .then(Commands.literal("bypass").executes(HomesteadCommands::toggleBypass))
                        .then(Commands.literal("server").executes(c -> claim(c, true)))
                        .then(Commands.literal("unclaim").executes(c -> unclaim(c, true)))));

        d.register(Commands.literal("unclaim")
                .executes(c -> unclaim(c, false))
                .then(Commands.literal("all").executes(c -> {
                    ServerPlayer p = c.getSource().getPlayerOrException();
                    // The count returned by unclaimAll is both reported and used as the command
                    // result, so a player with no claims gets 0.
                    int n = ClaimData.get(c.getSource().getServer()).unclaimAll(p.getUUID());
                    c.getSource().sendSuccess(() -> Component.literal("Unclaimed " + n + " chunks.")
                            .withStyle(ChatFormatting.YELLOW), false);
                    return n;
                })));

        d.register(Commands.literal("trust")
                .then(Commands.argument("players", GameProfileArgument.gameProfile())
                        .executes(c -> trust(c, TrustLevel.BUILD))
                        .then(Commands.literal("access").executes(c -> trust(c, TrustLevel.ACCESS)))
                        .then(Commands.literal("containers").executes(c -> trust(c, TrustLevel.CONTAINERS)))
                        .then(Commands.literal("build").executes(c -> trust(c, TrustLevel.BUILD)))));

        d.register(Commands.literal("untrust")
                .then(Commands.argument("players", GameProfileArgument.gameProfile())
                        .executes(HomesteadCommands::untrust)));

        d.register(Commands.literal("trustlist").executes(c -> {
            ServerPlayer p = c.getSource().getPlayerOrException();
            ClaimData.Owner o = ClaimData.get(c.getSource().getServer()).owner(p.getUUID());
            // A null owner record means the player has never trusted anyone or set a flag, because
            // those are the only handlers here that create one.
            if (o == null || o.trusted.isEmpty()) {
                c.getSource().sendSuccess(() -> Component.literal("You haven't trusted anyone."), false);
                return 0;
            }
            var msg = Component.literal("Trusted in your claims:").withStyle(ChatFormatting.GOLD);
            // Falls back to the UUID string when no name was stored. The level shows as the
            // lowercased enum name, so CONTAINERS prints as "containers".
            o.trusted.forEach((id, level) -> msg.append(Component.literal("\n "
                    + o.trustedNames.getOrDefault(id, id.toString()) + " - " + level.name().toLowerCase())
                    .withStyle(ChatFormatting.WHITE)));
            c.getSource().sendSuccess(() -> msg, false);
            return o.trusted.size();
        }));
    }

    /**
     * Success is found by comparing the chunk's owner before and after claimHere, not by reading
     * its reply. Only an unclaimed-to-claimed change returns 1, so re-running /claim on a chunk
     * that is already owned, even by the caller, returns 0.
     */
    private static int claim(CommandContext<CommandSourceStack> c, boolean asServer) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        ClaimData data = ClaimData.get(c.getSource().getServer());
        UUID before = data.ownerAt(p.level().dimension(), p.chunkPosition());
        var msg = Homestead.claimHere(p, asServer);
        c.getSource().sendSuccess(() -> msg, false);
        UUID after = data.ownerAt(p.level().dimension(), p.chunkPosition());
        return before == null && after != null ? 1 : 0;
    }

    private static int unclaim(CommandContext<CommandSourceStack> c, boolean force) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        ClaimData data = ClaimData.get(c.getSource().getServer());
        UUID owner = data.ownerAt(p.level().dimension(), p.chunkPosition());
        // The chunk is refused when it is unclaimed, or when force is off and the caller is not
        // the owner. An admin forcing another player's chunk passes, and so does a player on their
        // own chunk.
        if (owner == null || !(force || owner.equals(p.getUUID()))) {
            c.getSource().sendFailure(Component.literal(owner == null ? "This chunk isn't claimed." : "This chunk isn't yours."));
            return 0;
        }
        data.unclaim(p.level().dimension(), p.chunkPosition());
        c.getSource().sendSuccess(() -> Component.literal("Unclaimed this chunk.").withStyle(ChatFormatting.YELLOW), false);
        return 1;
    }

    private static int toggleAuto(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        // Toggles membership in a single expression. If the UUID was absent, add returns true and
        // the state is on. If it was present, add returns false, remove returns true, and the
        // negation gives off.
        boolean on = Homestead.AUTO_CLAIM.add(p.getUUID()) || !Homestead.AUTO_CLAIM.remove(p.getUUID());
        c.getSource().sendSuccess(() -> Component.literal("Auto-claim "
                + (on ? "on: chunks you walk into are claimed." : "off.")).withStyle(ChatFormatting.YELLOW), false);
        return on ? 1 : 0;
    }

    private static int toggleBypass(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        // Uses the same add-or-remove toggle as auto-claim, on the BYPASS set.
        boolean on = Homestead.BYPASS.add(p.getUUID()) || !Homestead.BYPASS.remove(p.getUUID());
        c.getSource().sendSuccess(() -> Component.literal("Claim bypass " + (on ? "on." : "off."))
                .withStyle(ChatFormatting.YELLOW), false);
        return on ? 1 : 0;
    }

    private static int list(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        var claims = ClaimData.get(c.getSource().getServer()).claimsOf(p.getUUID());
        // The count shown is the caller's current number of claims, against the limit text that
        // Homestead builds for that player.
        var msg = Component.literal("Your claims (" + claims.size() + "/" + Homestead.limitText(p) + "):")
                .withStyle(ChatFormatting.GOLD);
        for (var claim : claims) {
            // Each entry pairs a dimension key with a chunk position. The block coordinates are
            // the chunk's minimum corner, so chunk 3, -2 prints as blocks 48, -32.
            msg.append(Component.literal("\n chunk " + claim.getValue().x() + ", " + claim.getValue().z()
                    + " (blocks " + claim.getValue().getMinBlockX() + ", " + claim.getValue().getMinBlockZ()
                    + ") in " + claim.getKey().identifier()).withStyle(ChatFormatting.WHITE));
        }
        c.getSource().sendSuccess(() -> msg, false);
        return claims.size();
    }

    private static int info(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        ClaimData data = ClaimData.get(c.getSource().getServer());
        UUID owner = data.ownerAt(p.level().dimension(), p.chunkPosition());
        if (owner == null) {
            c.getSource().sendSuccess(() -> Component.literal("Wilderness: nobody has claimed this chunk. Use /claim to claim it.")
                    .withStyle(ChatFormatting.GRAY), false);
            return 0;
        }
        // The owner record can be null even for a claimed chunk. In that case every flag shows as
        // off and the owner prints as the raw UUID.
        ClaimData.Owner o = data.owner(owner);
        StringBuilder flags = new StringBuilder();
        for (Flag f : Flag.values()) {
            flags.append("\n ").append(f.id).append(": ")
                    .append(o != null && o.flags.contains(f) ? "on" : "off");
        }
        // A null trust level means the caller has no access here, and it is shown as "none".
        TrustLevel trust = Homestead.trustOf(p, owner);
        c.getSource().sendSuccess(() -> Component.literal("Owner: " + (o == null ? owner : o.name))
                .withStyle(ChatFormatting.GOLD)
                .append(Component.literal("\nYour access: " + (trust == null ? "none" : trust.name().toLowerCase()))
                        .withStyle(ChatFormatting.WHITE))
                .append(Component.literal(flags.toString()).withStyle(ChatFormatting.GRAY)), false);
        return 1;
    }

    private static int setFlag(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        // byId returns null for any id that does not match a Flag, and this branch handles that
        // case.
        Flag flag = Flag.byId(StringArgumentType.getString(c, "flag"));
        if (flag == null) {
            c.getSource().sendFailure(Component.literal("Unknown flag. Use one of: pvp, explosions, fire_spread, mob_griefing."));
            return 0;
        }
        boolean enabled = BoolArgumentType.getBool(c, "enabled");
        ClaimData data = ClaimData.get(c.getSource().getServer());
        // ownerOrCreate lets a player set flags before trusting anyone. Flags are per owner, so
        // the change applies to every claim they hold.
        ClaimData.Owner o = data.ownerOrCreate(p.getUUID(), p.getGameProfile().name());
        if (enabled) o.flags.add(flag); else o.flags.remove(flag);
        // Marks the claim data as changed after the flag set is edited, so the edit is known to
        // need saving.
        data.markChanged();
        c.getSource().sendSuccess(() -> Component.literal(flag.id + " is now " + (enabled ? "on" : "off")
                + " in all your claims.").withStyle(ChatFormatting.YELLOW), false);
        return 1;
    }

    private static int trust(CommandContext<CommandSourceStack> c, TrustLevel level) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        Collection<NameAndId> targets = GameProfileArgument.getGameProfiles(c, "players");
        ClaimData data = ClaimData.get(c.getSource().getServer());
        ClaimData.Owner o = data.ownerOrCreate(p.getUUID(), p.getGameProfile().name());
        int n = 0;
        for (NameAndId t : targets) {
            // The caller is skipped, so naming yourself neither adds an entry nor counts toward
            // the result. Trusting someone who is already trusted overwrites their level: access
            // followed by containers leaves containers.
            if (t.id().equals(p.getUUID())) continue;
            o.trusted.put(t.id(), level);
            o.trustedNames.put(t.id(), t.name());
            n++;
            c.getSource().sendSuccess(() -> Component.literal("Trusted " + t.name() + " with "
                    + level.name().toLowerCase() + " in all your claims.").withStyle(ChatFormatting.GREEN), false);
        }
        // markChanged is called even when no target was added.
        data.markChanged();
        return n;
    }

    private static int untrust(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        ClaimData data = ClaimData.get(c.getSource().getServer());
        ClaimData.Owner o = data.owner(p.getUUID());
        int n = 0;
        for (NameAndId t : GameProfileArgument.getGameProfiles(c, "players")) {
            // remove returns null for players who were never trusted, so only real removals are
            // counted and announced. With no owner record nothing is removed and the result is 0.
            if (o != null && o.trusted.remove(t.id()) != null) {
                o.trustedNames.remove(t.id());
                n++;
                c.getSource().sendSuccess(() -> Component.literal("Removed " + t.name() + "'s access.")
                        .withStyle(ChatFormatting.YELLOW), false);
            }
        }
        data.markChanged();
        return n;
    }
}
