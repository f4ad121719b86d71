// Stand-in for Brigadier's BoolArgumentType: true or false.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class BoolArgumentType {
    public static CommandDispatcher.Parser<Boolean> bool() {
        return word -> {
            if (word.equals("true") || word.equals("false")) return Boolean.parseBoolean(word);
            throw new CommandSyntaxException("Expected true or false: " + word);
        };
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }
}
