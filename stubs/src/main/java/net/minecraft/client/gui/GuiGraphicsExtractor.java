// Stand-in of the game's GUI draw target, for running the mod here: it draws nothing and records
// every call as a line, which the runner prints.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    /** Stand-in only: the recorded calls. */
    public final List<String> calls = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        calls.add(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        record(text, x, y, color, shadow, "");
    }

    /** Records the plain text, then each part as [text](#RRGGBB,bold) where it has a style. */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        StringBuilder parts = new StringBuilder();
        text.visit((style, part) -> {
            if (!part.isEmpty() && (style.getColor() != null || style.isBold())) {
                parts.append(" [").append(part).append("](").append(style).append(')');
            }
        }, Style.EMPTY);
        record(text.getString(), x, y, color, shadow, parts.toString());
    }

    private void record(String text, int x, int y, int color, boolean shadow, String parts) {
        calls.add(String.format("text %d %d #%08X \"%s\"%s%s", x, y, color, text, shadow ? " shadow" : "", parts));
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        calls.add(String.format("scissor %d %d %d %d", x1, y1, x2, y2));
    }

    public void disableScissor() {
        calls.add("scissor off");
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        calls.add(String.format("blit %s %s %d %d %d %d", pipeline.name(), texture, x, y, width, height));
    }
}
