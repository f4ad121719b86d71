// Stand-in for Minecraft's SharedSuggestionProvider.
package net.minecraft.commands;

import java.util.List;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    static List<String> suggest(Stream<String> candidates, String typed) {
        // Matches case-sensitively, unlike Minecraft's lowercased comparison.
        return candidates.filter(c -> c.startsWith(typed)).toList();
    }
}
