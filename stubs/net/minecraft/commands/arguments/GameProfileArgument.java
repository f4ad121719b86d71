// Stand-in for Minecraft's GameProfileArgument: a player who has joined, by name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;

public final class GameProfileArgument {
    public static CommandDispatcher.Parser<String> gameProfile() {
        return name -> name;
    }

    public static Collection<NameAndId> getGameProfiles(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        // Only the plain name of a player who has joined is found, whereas Minecraft also accepts
        // entity selectors.
        ServerPlayer player = context.getSource().getServer().getPlayerList()
                .getPlayerByName(context.getArgument(name, String.class));
        if (player == null) throw new CommandSyntaxException("That player does not exist");
        return List.of(new NameAndId(player.getUUID(), player.getGameProfile().name()));
    }
}
