// Stand-in of the game's chat component, for running the mod here: literal and translatable text
// with a style and siblings.
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    Style getStyle();

    /** The whole text, siblings included. */
    String getString();

    MutableComponent copy();

    /** Hands each part's text with its style (parents' styles applied) to the consumer. */
    void visit(BiConsumer<Style, String> consumer, Style parentStyle);
}
