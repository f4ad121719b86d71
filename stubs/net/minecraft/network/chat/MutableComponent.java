// Stand-in for Minecraft's MutableComponent (styles are not kept).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final StringBuilder text;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    /**
     * Ignores the style, unlike Minecraft, which applies it.
     */
    public MutableComponent withStyle(ChatFormatting style) {
        return this;
    }

    public MutableComponent append(Component sibling) {
        return append(sibling.getString());
    }

    public MutableComponent append(String sibling) {
        text.append(sibling);
        return this;
    }

    public String getString() {
        return text.toString();
    }
}
