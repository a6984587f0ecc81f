/*
 * An in-game editor screen that lets the player drag a sample potion notification to choose where
 * it appears, writing the anchor into the static ModConfig.notificationX and notificationY fields.
 * Each frame it rebuilds the list of samples from the configured warning thresholds plus an ended
 * entry, brings the selection and scroll back into range, and draws the selected sample at the
 * anchor beside a scrollable sample picker and a hint panel. A click in the picker changes the
 * sample, and a click on the preview box starts a drag that moves the anchor through moveTo, which
 * clamps it so the sample stays on screen. The anchor is the text's left edge, right edge or
 * centre, depending on ModConfig.notificationAlignment; ending a drag, pressing R and closing all
 * save the config.
 */
package com.example.potionnotifier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import org.lwjgl.glfw.GLFW;

public class NotificationPlacementScreen extends Screen {
    /**
     * Set by a left click on the preview box and cleared on left release; the offsets hold the
     * cursor's distance from the anchor at that click, so the anchor keeps that distance while
     * dragging.
     */
    private boolean dragging;
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Index into the list that previewOptions rebuilds on each call; clampSelection pulls it back
     * when that list shrinks.
     */
    private int selectedPreviewIndex = 0;
    /**
     * Index of the first sample row shown in the picker.
     */
    private int optionScroll = 0;


    public NotificationPlacementScreen() {
        super(Component.translatable("potionnotifier.gui.placement.editor.title"));
    }

    @Override
    protected void init() {
        // Width and height are known here, so an unset anchor (-1) gets its default and a saved
        // one is clamped to this screen size.
        ensureDefaultPosition();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        extractBackground(context, mouseX, mouseY, delta);

        // The list is rebuilt every frame so config edits show at once; the selection is clamped
        // before get, and the anchor is clamped again because the selected sample's width may
        // differ from the one it was saved with.
        List<PreviewOption> options = previewOptions();
        clampSelection(options);
        ensureDefaultPosition();

        PreviewOption option = options.get(this.selectedPreviewIndex);
        int anchorX = ModConfig.notificationX;
        int y = ModConfig.notificationY;
        int textW = this.font.width(option.text);
        int textH = this.font.lineHeight;
        // Samples with a background get 4 extra pixels of width and their text is drawn 4 pixels
        // to the right.
        int textShift = option.backgroundPercent > 0 ? 4 : 0;
        int totalW = textW + textShift;
        // For example, CENTER alignment with anchor 200 and totalW 80 gives startX 160.
        int startX = getAlignedX(anchorX, totalW);

        // The box pads the text by 6 pixels on each side and 5 above and below; isInsideBox
        // repeats this geometry so a click hits exactly what is drawn.
        int boxX = startX - 6;
        int boxY = y - 5;
        int boxW = totalW + 12;
        int boxH = textH + 10;
        // Maps the 0–100 percent onto alpha 0–190, e.g. 55 gives 10450/100 = 104; shifted into the
        // alpha byte with zero RGB, this fills the box with translucent black.
        int bgAlpha = Math.max(0, Math.min(190, option.backgroundPercent * 190 / 100));
        if (bgAlpha > 0) {
            context.fill(boxX, boxY, boxX + boxW, boxY + boxH, bgAlpha << 24);
        }
        drawBox(context, boxX, boxY, boxW, boxH, 0xFF55FFFF);

        context.text(this.font, option.text, startX + textShift, y, 0xFFFFFFFF, false);
        renderPreviewSelector(context, mouseX, mouseY, options);
        renderHints(context);
    }

    private void renderPreviewSelector(GuiGraphicsExtractor context, int mouseX, int mouseY, List<PreviewOption> options) {
        // Rows are 18 pixels tall and start 20 pixels below the panel top, under the title;
        // mouseClicked uses the same numbers to find the clicked row.
        Rect panel = selectorPanelRect(options);
        int accent = 0xFF55FFFF;
        context.fill(panel.x, panel.y, panel.x + panel.w, panel.y + panel.h, 0xAA10131D);
        drawPlainBox(context, panel.x, panel.y, panel.w, panel.h, 0x8855FFFF);
        context.text(this.font, Component.translatable("potionnotifier.gui.placement.editor.samples"), panel.x + 7, panel.y + 6, 0xFFFFFFFF, false);

        int itemH = 18;
        int listY = panel.y + 20;
        int visible = visibleOptions(options);
        int maxScroll = Math.max(0, options.size() - visible);
        // Scroll is clamped again here because the number of samples can change between frames.
        if (this.optionScroll < 0) this.optionScroll = 0;
        if (this.optionScroll > maxScroll) this.optionScroll = maxScroll;

        // Clipping keeps row highlights inside the list area of the panel.
        context.enableScissor(panel.x + 2, listY, panel.x + panel.w - 2, listY + visible * itemH);
        for (int i = optionScroll; i < options.size() && i < optionScroll + visible; i++) {
            PreviewOption option = options.get(i);
            int itemY = listY + (i - optionScroll) * itemH;
            Rect item = new Rect(panel.x + 5, itemY + 2, panel.w - 10, 15);
            boolean selected = i == selectedPreviewIndex;
            boolean hovered = item.contains(mouseX, mouseY);

            if (selected || hovered) {
                context.fill(item.x, item.y, item.x + item.w, item.y + item.h, selected ? 0x773B0D91 : 0x33FFFFFF);
            }
            if (selected) {
                context.fill(item.x + 2, item.y + 3, item.x + 4, item.y + item.h - 3, accent);
            }
            // Labels are trimmed to the row width minus 14 pixels, leaving room for the 8-pixel
            // indent and the selection bar.
            context.text(this.font, trim(option.label, item.w - 14), item.x + 8, item.y + 4, selected ? 0xFFFFFFFF : 0xFFB7BED3, false);
        }
        context.disableScissor();

        // The scrollbar is drawn only when there are more samples than rows; the thumb height is
        // proportional with a 10-pixel minimum, e.g. 12 samples in 8 rows give trackH 140, thumbH
        // 93, and at scroll 2 of 4 the thumb sits 47*2/4 = 23 pixels down.
        if (options.size() > visible) {
            int trackX = panel.x + panel.w - 5;
            int trackY = listY + 2;
            int trackH = visible * itemH - 4;
            int thumbH = Math.max(10, trackH * visible / options.size());
            int thumbY = trackY + (trackH - thumbH) * optionScroll / Math.max(1, maxScroll);
            context.fill(trackX, trackY, trackX + 1, trackY + trackH, 0x44FFFFFF);
            context.fill(trackX - 1, thumbY, trackX + 2, thumbY + thumbH, 0xAA55FFFF);
        }
    }

    private void renderHints(GuiGraphicsExtractor context) {
        String hint1 = Component.translatable("potionnotifier.gui.placement.editor.hint1").getString();
        String hint2 = Component.translatable("potionnotifier.gui.placement.editor.hint2").getString();
        // The panel is sized to the wider of the two translated hints plus 6 pixels of padding on
        // each side.
        int hintW = Math.max(this.font.width(hint1), this.font.width(hint2));
        int x = 8;
        int y = 8;
        int w = hintW + 12;
        int h = 32;
        context.fill(x, y, x + w, y + h, 0x9910131D);
        drawPlainBox(context, x, y, w, h, 0xAA55FFFF);
        context.text(this.font, hint1, x + 6, y + 6, 0xFFFFFFFF, false);
        context.text(this.font, hint2, x + 6, y + 18, 0xFFB7BED3, false);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        double mouseX = click.x();
        double mouseY = click.y();
        int button = click.button();
        if (button == 0) {
            // The picker is tested first, so a click on a row never starts a drag even where the
            // preview overlaps the panel.
            List<PreviewOption> options = previewOptions();
            Rect selector = selectorPanelRect(options);
            int itemH = 18;
            int listY = selector.y + 20;
            int visible = visibleOptions(options);
            if (mouseX >= selector.x && mouseX <= selector.x + selector.w && mouseY >= listY && mouseY <= listY + visible * itemH) {
                // Row under the cursor plus the scroll offset, e.g. listY 100, mouseY 139 and
                // scroll 2 give 2 + 39/18 = 4.
                int index = optionScroll + (int) ((mouseY - listY) / itemH);
                if (index >= 0 && index < options.size()) {
                    PotionNotifierClient.playClickSound();
                    selectedPreviewIndex = index;
                    // The new sample can be wider or narrower, so the anchor is clamped again for
                    // it.
                    ensureDefaultPosition();
                    return true;
                }
            }

            // Clamping before the hit test keeps the tested box equal to the one last drawn.
            ensureDefaultPosition();
            if (isInsideBox(mouseX, mouseY)) {
                dragging = true;
                dragOffsetX = (int)mouseX - ModConfig.notificationX;
                dragOffsetY = (int)mouseY - ModConfig.notificationY;
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }


    public boolean mouseDragged(MouseButtonEvent click, double deltaX, double deltaY) {
        double mouseX = click.x();
        double mouseY = click.y();
        int button = click.button();
        if (button == 0 && dragging) {
            // The anchor follows the cursor minus the grab offset, and moveTo clamps it to the
            // screen; other drags go to the focused child, if any.
            moveTo((int)mouseX - dragOffsetX, (int)mouseY - dragOffsetY);
            return true;
        }
        return (this.getFocused() != null && this.getFocused().mouseDragged(click, deltaX, deltaY));
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        int button = click.button();
        if (button == 0 && dragging) {
            dragging = false;
            // The config is saved once when the drag ends, not on every move.
            ModConfig.saveConfig();
            return true;
        }
        return super.mouseReleased(click);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        List<PreviewOption> options = previewOptions();
        Rect selector = selectorPanelRect(options);
        if (selector.contains(mouseX, mouseY)) {
            // Each scroll event moves exactly one row whatever its amount; a positive vertical
            // amount moves toward the top of the list.
            optionScroll -= (int) Math.signum(verticalAmount);
            int max = Math.max(0, options.size() - visibleOptions(options));
            if (optionScroll < 0) optionScroll = 0;
            if (optionScroll > max) optionScroll = max;
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        int keyCode = input.key();
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_R) {
            // -1 marks the anchor as unset, so ensureDefaultPosition recomputes the default for
            // the current alignment and screen size.
            ModConfig.notificationX = -1;
            ModConfig.notificationY = -1;
            ensureDefaultPosition();
            ModConfig.saveConfig();
            return true;
        }
        return super.keyPressed(input);
    }

    public void onClose() {
        ModConfig.saveConfig();
        // Saves before handing null to Compat26.openScreen.
        if (this.minecraft != null) Compat26.openScreen(this.minecraft, null);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The default background is drawn only when no level is loaded, so in game the world stays
        // visible behind the preview.
        if (this.minecraft == null || this.minecraft.level == null) {
            super.extractBackground(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * ModConfig.sortWarnings runs first, so the samples follow the order of the sorted warnings;
     * each threshold is labelled by its seconds and the ended sample comes last.
     */
    private List<PreviewOption> previewOptions() {
        ArrayList<PreviewOption> options = new ArrayList<>();
        ModConfig.sortWarnings();
        for (ModConfig.WarningThreshold warning : ModConfig.warnings) {
            options.add(new PreviewOption(Component.translatable("potionnotifier.gui.sec_tab", warning.seconds).getString(), warningText(warning), warning.shadowPercent));
        }
        options.add(new PreviewOption(Component.translatable("potionnotifier.gui.sidebar.ended").getString(), endedText(), ModConfig.endedShadowPercent));
        if (options.isEmpty()) {
            options.add(new PreviewOption("10", warningText(ModConfig.getDefaultWarning()), 55));
        }
        return options;
    }

    /**
     * Joins three coloured pieces: a sample effect name, the warning text padded with spaces, and
     * the seconds with their suffix; bold is applied to the effect and seconds as configured.
     */
    private MutableComponent warningText(ModConfig.WarningThreshold warning) {
        MutableComponent effect = styled(Component.translatable("potionnotifier.gui.example.speed").getString(), ModConfig.parseHexColor(warning.colorEffect), warning.boldEffect);
        MutableComponent middle = styled(" " + warning.text + " ", ModConfig.parseHexColor(warning.colorText), false);
        MutableComponent seconds = styled(warning.seconds + " " + Component.translatable("potionnotifier.gui.sec_dot").getString(), ModConfig.parseHexColor(warning.colorSeconds), warning.boldSeconds);
        return Component.empty().append(effect).append(middle).append(seconds);
    }

    private MutableComponent endedText() {
        MutableComponent effect = styled(Component.translatable("potionnotifier.gui.example.strength").getString(), ModConfig.parseHexColor(ModConfig.colorEndedEffect), ModConfig.boldEndedEffect);
        MutableComponent ended = styled(" " + ModConfig.textEnded, ModConfig.parseHexColor(ModConfig.colorEndedText), false);
        return Component.empty().append(effect).append(ended);
    }

    /**
     * Wraps a literal string in a colour taken from the given RGB value and a bold flag.
     */
    private MutableComponent styled(String value, int rgb, boolean bold) {
        return Component.literal(value).withStyle(style -> style.withColor(TextColor.fromRgb(rgb)).withBold(bold));
    }

    private void ensureDefaultPosition() {
        List<PreviewOption> options = previewOptions();
        clampSelection(options);
        // A negative coordinate means no position is set; the default Y is 59 pixels above the
        // bottom but never above 2, and moveTo then clamps both coordinates.
        if (ModConfig.notificationX < 0 || ModConfig.notificationY < 0) {
            ModConfig.notificationX = defaultAnchorX();
            ModConfig.notificationY = Math.max(2, this.height - 59);
        }
        moveTo(ModConfig.notificationX, ModConfig.notificationY);
    }

    /**
     * Clamps the requested anchor for the width of the selected sample; Y stays 6 pixels from the
     * top and bottom, e.g. height 240 and line height 9 allow 6 to 225.
     */
    private void moveTo(int x, int y) {
        List<PreviewOption> options = previewOptions();
        clampSelection(options);
        PreviewOption option = options.get(this.selectedPreviewIndex);
        int textW = this.font.width(option.text);
        int textH = this.font.lineHeight;
        int textShift = option.backgroundPercent > 0 ? 4 : 0;
        int totalW = textW + textShift;

        ModConfig.notificationX = clampAnchorX(x, totalW);
        ModConfig.notificationY = Math.max(6, Math.min(this.height - textH - 6, y));
    }

    private boolean isInsideBox(double mouseX, double mouseY) {
        List<PreviewOption> options = previewOptions();
        clampSelection(options);
        PreviewOption option = options.get(this.selectedPreviewIndex);
        int textW = this.font.width(option.text);
        int textH = this.font.lineHeight;
        int textShift = option.backgroundPercent > 0 ? 4 : 0;
        int totalW = textW + textShift;
        int boxX = getAlignedX(ModConfig.notificationX, totalW) - 6;
        int boxY = ModConfig.notificationY - 5;
        int boxW = totalW + 12;
        int boxH = textH + 10;
        // Edges count as inside, matching Rect.contains.
        return mouseX >= boxX && mouseX <= boxX + boxW && mouseY >= boxY && mouseY <= boxY + boxH;
    }

    private int defaultAnchorX() {
        // A null alignment and any value other than LEFT or RIGHT, compared ignoring case, mean
        // centre.
        String alignment = ModConfig.notificationAlignment == null ? "CENTER" : ModConfig.notificationAlignment;
        if (alignment.equalsIgnoreCase("LEFT")) return 6;
        if (alignment.equalsIgnoreCase("RIGHT")) return this.width - 6;
        return this.width / 2;
    }

    private int getAlignedX(int anchorX, int totalW) {
        String alignment = ModConfig.notificationAlignment == null ? "CENTER" : ModConfig.notificationAlignment;
        if (alignment.equalsIgnoreCase("LEFT")) return anchorX;
        if (alignment.equalsIgnoreCase("RIGHT")) return anchorX - totalW;
        // Centre rounds the half width, e.g. anchor 200 and totalW 81 give round(159.5) = 160;
        // RIGHT with anchor 314 and totalW 80 gives 234.
        return Math.round(anchorX - totalW / 2.0f);
    }

    private int clampAnchorX(int anchorX, int totalW) {
        String alignment = ModConfig.notificationAlignment == null ? "CENTER" : ModConfig.notificationAlignment;
        // Keeps the whole text at least 6 pixels from both screen edges, e.g. width 320, CENTER
        // and totalW 80 allow anchors 46 to 274; when the text is wider than the screen, Math.max
        // wins and the left margin is kept.
        if (alignment.equalsIgnoreCase("LEFT")) return Math.max(6, Math.min(this.width - totalW - 6, anchorX));
        if (alignment.equalsIgnoreCase("RIGHT")) return Math.max(totalW + 6, Math.min(this.width - 6, anchorX));
        int half = Math.round(totalW / 2.0f);
        return Math.max(half + 6, Math.min(this.width - half - 6, anchorX));
    }

    /**
     * Keeps the selection in range. The scroll offset only follows the selection when the selection
     * had to be moved back into range; it runs on every frame, so the wheel can show other rows.
     */
    private void clampSelection(List<PreviewOption> options) {
        int requested = selectedPreviewIndex;
        if (selectedPreviewIndex < 0) selectedPreviewIndex = 0;
        if (selectedPreviewIndex >= options.size()) selectedPreviewIndex = options.size() - 1;
        // Scroll is capped even when the selection did not move, because the sample count may have
        // shrunk.
        int max = Math.max(0, options.size() - visibleOptions(options));
        if (optionScroll > max) optionScroll = max;
        if (selectedPreviewIndex == requested) return;
        if (selectedPreviewIndex < optionScroll) optionScroll = selectedPreviewIndex;
        // E.g. 8 visible rows, selection clamped to 11 and scroll 0 give scroll 4, making row 11
        // the last one shown.
        if (selectedPreviewIndex >= optionScroll + visibleOptions(options)) {
            optionScroll = Math.max(0, selectedPreviewIndex - visibleOptions(options) + 1);
        }
    }

    private Rect selectorPanelRect(List<PreviewOption> options) {
        int visible = visibleOptions(options);
        int w = 112;
        int h = 28 + visible * 18;
        int x = 8;
        // The panel is centred vertically but starts no higher than 44, below the hint panel that
        // ends at 40.
        int y = Math.max(44, (this.height - h) / 2);
        return new Rect(x, y, w, h);
    }

    /**
     * Between 1 and 8 rows, never more than there are samples.
     */
    private int visibleOptions(List<PreviewOption> options) { return Math.max(1, Math.min(8, options.size())); }

    private String trim(String value, int maxWidth) {
        if (value == null) return "";
        String s = value;
        while (this.font.width(s) > maxWidth && s.length() > 1) s = s.substring(0, s.length() - 1);
        if (!s.equals(value) && s.length() > 3) s = s.substring(0, s.length() - 3) + "...";
        return s;
    }

    /**
     * One-pixel outline drawn inside the given rectangle.
     */
    private void drawPlainBox(GuiGraphicsExtractor context, int x, int y, int w, int h, int color) {
        context.fill(x, y, x + w, y + 1, color);
        context.fill(x, y + h - 1, x + w, y + h, color);
        context.fill(x, y, x + 1, y + h, color);
        context.fill(x + w - 1, y, x + w, y + h, color);
    }

    private void drawBox(GuiGraphicsExtractor context, int x, int y, int w, int h, int color) {
        context.fill(x, y, x + w, y + 1, color);
        context.fill(x, y + h - 1, x + w, y + h, color);
        context.fill(x, y, x + 1, y + h, color);
        context.fill(x + w - 1, y, x + w, y + h, color);
        // Adds 2-pixel-thick L-shaped brackets, 11 pixels long, just outside each corner of the
        // outline.
        int c = 0xAAFFFFFF;
        context.fill(x - 2, y - 2, x + 9, y, c);
        context.fill(x - 2, y - 2, x, y + 9, c);
        context.fill(x + w - 9, y - 2, x + w + 2, y, c);
        context.fill(x + w, y - 2, x + w + 2, y + 9, c);
        context.fill(x - 2, y + h, x + 9, y + h + 2, c);
        context.fill(x - 2, y + h - 9, x, y + h + 2, c);
        context.fill(x + w - 9, y + h, x + w + 2, y + h + 2, c);
        context.fill(x + w, y + h - 9, x + w + 2, y + h + 2, c);
    }

    private static class PreviewOption {
        final String label;
        final MutableComponent text;
        final int backgroundPercent;
        PreviewOption(String label, MutableComponent text, int backgroundPercent) {
            this.label = label;
            this.text = text;
            // The percent is held to 0–100 so the alpha and text-shift math stays in range.
            this.backgroundPercent = Math.max(0, Math.min(100, backgroundPercent));
        }
    }

    private record Rect(int x, int y, int w, int h) {
        /**
         * Both edges are inclusive.
         */
        boolean contains(double mx, double my) { return mx >= x && mx <= x + w && my >= y && my <= y + h; }
    }
}
