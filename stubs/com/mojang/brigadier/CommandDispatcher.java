// Stand-in for Brigadier's CommandDispatcher: literal and argument nodes that run typed commands.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

public class CommandDispatcher<S> {
    private final Node<S> root = new Node<>("", null);

    public void register(Node<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        // Input is split on spaces, so no argument can hold a space or use quotes, unlike
        // Brigadier's string reader.
        String[] words = input.trim().split(" +");
        Node<S> node = walk(words, words.length, context);
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.command.run(context);
    }

    public List<String> suggest(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        String[] words = input.split(" ", -1);
        String partial = words[words.length - 1];
        List<String> result = new ArrayList<>();
        // Literal children suggest nothing here, while Brigadier offers each literal whose name
        // starts with the partial word.
        for (Node<S> child : walk(words, words.length - 1, context).children.values())
            if (child.suggestions != null) result.addAll(child.suggestions.apply(context, partial));
        return result;
    }

    private Node<S> walk(String[] words, int count, CommandContext<S> context) throws CommandSyntaxException {
        Node<S> node = root;
        for (int k = 0; k < count; k++) node = node.child(words[k], context);
        return node;
    }

    public interface Command<S> {
        int run(CommandContext<S> context) throws CommandSyntaxException;
    }

    public interface Parser<T> {
        T parse(String word) throws CommandSyntaxException;
    }

    public static final class Node<S> {
        private final String name;
        private final Parser<?> parser;
        private final Map<String, Node<S>> children = new LinkedHashMap<>();
        private Predicate<S> requirement = source -> true;
        private Command<S> command;
        private BiFunction<CommandContext<S>, String, List<String>> suggestions;

        public Node(String name, Parser<?> parser) {
            this.name = name;
            this.parser = parser;
        }

        public Node<S> then(Node<S> child) {
            children.put(child.name, child);
            return this;
        }

        public Node<S> executes(Command<S> command) {
            this.command = command;
            return this;
        }

        public Node<S> requires(Predicate<S> requirement) {
            this.requirement = requirement;
            return this;
        }

        public Node<S> suggests(BiFunction<CommandContext<S>, String, List<String>> suggestions) {
            this.suggestions = suggestions;
            return this;
        }

        private Node<S> child(String word, CommandContext<S> context) throws CommandSyntaxException {
            Node<S> literal = children.get(word);
            if (literal != null && literal.parser == null && literal.requirement.test(context.getSource())) return literal;
            // Only the first argument child whose requirement passes is tried, and its parse error
            // propagates, whereas Brigadier tries every argument child.
            for (Node<S> child : children.values()) {
                if (child.parser != null && child.requirement.test(context.getSource())) {
                    context.arguments().put(child.name, child.parser.parse(word));
                    return child;
                }
            }
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
    }
}
