// Stand-in of the game's mutable chat component, for running the mod here. Translatable text is
// looked up in the loaded en_us.json files, each %s filled with the next argument.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    private String ownText() {
        if (literal != null) {
            return literal;
        }
        String pattern = Language.getInstance().getOrDefault(key);
        StringBuilder text = new StringBuilder();
        int argIndex = 0;
        int from = 0;
        // Only a plain %s is filled here, and a missing argument gives empty text, while the
        // game's translations also read positional %1$s forms and %% for a percent sign.
        for (int at = pattern.indexOf("%s"); at >= 0; at = pattern.indexOf("%s", from)) {
            Object arg = argIndex < args.length ? args[argIndex++] : "";
            text.append(pattern, from, at).append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
            from = at + 2;
        }
        return text.append(pattern.substring(from)).toString();
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return setStyle(style.applyFormat(format));
    }

    public MutableComponent withStyle(UnaryOperator<Style> styleUpdater) {
        return setStyle(styleUpdater.apply(style));
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder();
        visit((partStyle, part) -> text.append(part), Style.EMPTY);
        return text.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(literal, key, args).setStyle(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public void visit(BiConsumer<Style, String> consumer, Style parentStyle) {
        Style merged = style.applyTo(parentStyle);
        consumer.accept(merged, ownText());
        for (Component sibling : siblings) {
            sibling.visit(consumer, merged);
        }
    }
}
