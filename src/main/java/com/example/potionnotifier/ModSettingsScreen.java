/*
 * Builds the settings screen: the sidebar lists ModConfig.warnings in their sorted order and then
 * one ended tab, and init lays out the labelled field rows of the selected tab, the add and remove
 * buttons under the sidebar and the bottom row of buttons. Each widget writes through its own
 * setter lambda into the selected warning or into ModConfig's ended fields. rowLabels is the
 * shared row counter: nextRowY places each new widget from its size, and extractRenderState draws
 * the labels at the same offsets. Changing tab, adding or removing stores the new selection in
 * selected and calls rebuildWidgets, which in the game's Screen clears the widgets and runs init
 * again.
 */
package com.example.potionnotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A sidebar with a tab per warning and one for the ended message, and the fields of the selected
 * tab beside it. Every edit goes into ModConfig at once; closing saves the file.
 */
public class ModSettingsScreen extends Screen {
    /**
     * The sidebar spans x 8 to 98 and its tabs start at y 28, 16 px apart; the field rows also
     * start at y 28 but are 22 px apart, with labels at x 110 and widgets at x 200.
     */
    private static final int SIDEBAR_X = 8;
    private static final int SIDEBAR_W = 90;
    private static final int TAB_Y = 28;
    private static final int TAB_H = 16;
    private static final int LABEL_X = 110;
    private static final int FIELD_X = 200;
    private static final int ROW_H = 22;
    /**
     * Its order is the order the alignment button cycles through.
     */
    private static final List<String> ALIGNMENTS = List.of("LEFT", "CENTER", "RIGHT");

    /**
     * The screen that onClose reopens.
     */
    private final Screen parent;
    /**
     * The warning being edited, or null for the ended tab. It is kept as the object, so re-sorting
     * by seconds keeps the same warning selected.
     */
    private ModConfig.WarningThreshold selected;
    /**
     * The label key of each field row, drawn left of its widget.
     */
    private final List<String> rowLabels = new ArrayList<>();

    public ModSettingsScreen(Screen parent) {
        super(Component.translatable("potionnotifier.gui.settings.title"));
        this.parent = parent;
        // Starts on the first warning, the one with the most seconds, or on the ended tab when
        // there are no warnings.
        this.selected = ModConfig.warnings.isEmpty() ? null : ModConfig.warnings.get(0);
    }

    @Override
    protected void init() {
        // init runs again on every rebuild, so without this the old labels would stay and each new
        // row would be placed below them.
        rowLabels.clear();
        // The lambdas below capture this local, so they keep writing to this warning even after
        // selected points elsewhere.
        ModConfig.WarningThreshold warning = selected;
        if (warning != null) {
            // Seconds must stay at least 1; a new value re-sorts the sidebar.
            addNumberField("potionnotifier.gui.seconds", warning.seconds, 1, Integer.MAX_VALUE, value -> {
                warning.seconds = value;
                // Sorting keeps the order onEndTick needs, and the sidebar reads the list each
                // frame, so the tab moves at once: a 10 s warning set to 3 s drops below a 5 s
                // one.
                ModConfig.sortWarnings();
            });
            addTextField("potionnotifier.gui.text", warning.text, value -> warning.text = value);
            addTextField("potionnotifier.gui.color_effect", warning.colorEffect, value -> warning.colorEffect = value);
            addTextField("potionnotifier.gui.color_text", warning.colorText, value -> warning.colorText = value);
            addTextField("potionnotifier.gui.color_seconds", warning.colorSeconds, value -> warning.colorSeconds = value);
            addToggle("potionnotifier.gui.bold_effect", () -> warning.boldEffect, value -> warning.boldEffect = value);
            addToggle("potionnotifier.gui.bold_seconds", () -> warning.boldSeconds, value -> warning.boldSeconds = value);
            // The background share is a percentage, so only 0 to 100 is taken.
            addNumberField("potionnotifier.gui.background", warning.shadowPercent, 0, 100, value -> warning.shadowPercent = value);
        } else {
            // The ended tab has no seconds row, so it gets five rows instead of eight.
            addTextField("potionnotifier.gui.text", ModConfig.textEnded, value -> ModConfig.textEnded = value);
            addTextField("potionnotifier.gui.color_effect", ModConfig.colorEndedEffect, value -> ModConfig.colorEndedEffect = value);
            addTextField("potionnotifier.gui.color_text", ModConfig.colorEndedText, value -> ModConfig.colorEndedText = value);
            addToggle("potionnotifier.gui.bold_effect", () -> ModConfig.boldEndedEffect, value -> ModConfig.boldEndedEffect = value);
            addNumberField("potionnotifier.gui.background", ModConfig.endedShadowPercent, 0, 100, value -> ModConfig.endedShadowPercent = value);
        }

        // Below the sidebar
        this.addRenderableWidget(Button.builder(
                Component.translatable("potionnotifier.gui.add"),
                button -> {
                    // The new warning has the default values (10 s) and becomes the selected tab,
                    // sorted into its place before the widgets are rebuilt around it.
                    selected = ModConfig.getDefaultWarning();
                    ModConfig.warnings.add(selected);
                    ModConfig.sortWarnings();
                    rebuildWidgets();
                }
        ).bounds(SIDEBAR_X, this.height - 56, 43, 20).build());

        this.addRenderableWidget(Button.builder(
                Component.translatable("potionnotifier.gui.remove"),
                button -> {
                    // The ended tab cannot be removed.
                    if (selected != null) {
                        // WarningThreshold does not override equals, so this removes this very
                        // object even when another warning has the same values.
                        ModConfig.warnings.remove(selected);
                        // The selection falls back to the first remaining warning, or to the ended
                        // tab when none is left.
                        selected = ModConfig.warnings.isEmpty() ? null : ModConfig.warnings.get(0);
                        rebuildWidgets();
                    }
                }
        ).bounds(SIDEBAR_X + 47, this.height - 56, 43, 20).build());

        // Bottom row
        int bottomY = this.height - 26;
        this.addRenderableWidget(Button.builder(
                alignmentLabel(),
                button -> {
                    // An unknown value starts over at LEFT.
                    int next = (ALIGNMENTS.indexOf(ModConfig.notificationAlignment) + 1) % ALIGNMENTS.size();
                    // CENTER (index 1) goes to RIGHT (2), RIGHT goes to LEFT because (2 + 1) % 3
                    // is 0, and an unknown value (index -1) gives 0, which is LEFT.
                    ModConfig.notificationAlignment = ALIGNMENTS.get(next);
                    // The label is only built when the button is made, so it has to be replaced by
                    // hand.
                    button.setMessage(alignmentLabel());
                }
        ).bounds(LABEL_X, bottomY, 96, 20).build());

        // This screen is passed along so the effect list has a screen to return to.
        this.addRenderableWidget(Button.builder(
                Component.translatable("potionnotifier.gui.effects"),
                button -> Compat26.openScreen(this.minecraft, new EffectSelectionScreen(this))
        ).bounds(LABEL_X + 100, bottomY, 70, 20).build());

        // The placement editor is given no parent screen.
        this.addRenderableWidget(Button.builder(
                Component.translatable("potionnotifier.gui.position"),
                button -> Compat26.openScreen(this.minecraft, new NotificationPlacementScreen())
        ).bounds(LABEL_X + 174, bottomY, 70, 20).build());

        // Done goes through onClose, so it saves the same way as any other close.
        this.addRenderableWidget(Button.builder(
                Component.translatable("potionnotifier.gui.done"),
                button -> onClose()
        ).bounds(LABEL_X + 248, bottomY, 60, 20).build());
    }

    /**
     * Row n sits at 28 + n * 22: the first at 28, the second at 50, the eighth at 182. It must be
     * read before addRow adds the row's label.
     */
    private int nextRowY() {
        return TAB_Y + rowLabels.size() * ROW_H;
    }

    private void addRow(String labelKey, AbstractWidget widget) {
        // The widget and its label key are added together, so a label's index in rowLabels is
        // always its row number.
        this.addRenderableWidget(widget);
        rowLabels.add(labelKey);
    }

    private void addTextField(String labelKey, String value, Consumer<String> setter) {
        EditBox field = new EditBox(this.font, FIELD_X, nextRowY(), 150, 20, Component.translatable(labelKey));
        // setValue gets the current config value, so the field opens on what is stored.
        field.setValue(value);
        // Set after the value, so filling the field does not count as an edit.
        field.setResponder(setter);
        addRow(labelKey, field);
    }

    /**
     * A whole number in min..max goes into the config; anything else, an empty field included,
     * keeps the old value.
     */
    private void addNumberField(String labelKey, int value, int min, int max, IntConsumer setter) {
        addTextField(labelKey, String.valueOf(value), text -> {
            try {
                // The text is trimmed, so " 5 " is read as 5, while "5x" or an empty field throws
                // and is ignored.
                int number = Integer.parseInt(text.trim());
                // Values out of range, such as 0 for seconds or 550 for a percentage, are dropped,
                // and the config keeps its last valid value.
                if (number >= min && number <= max) {
                    setter.accept(number);
                }
            } catch (NumberFormatException ignored) {
                // keeps the old value
            }
        });
    }

    /**
     * The value is read through the supplier rather than copied once, so both the flip and the new
     * label use what the config holds at the time of the click.
     */
    private void addToggle(String labelKey, BooleanSupplier value, Consumer<Boolean> setter) {
        addRow(labelKey, Button.builder(
                onOff(value.getAsBoolean()),
                button -> {
                    // The setter gets the inverse of the current value; the label is then read
                    // again from the config so it shows the result.
                    setter.accept(!value.getAsBoolean());
                    button.setMessage(onOff(value.getAsBoolean()));
                }
        ).bounds(FIELD_X, nextRowY(), 150, 20).build());
    }

    private static Component onOff(boolean on) {
        return Component.translatable(on ? "potionnotifier.gui.on" : "potionnotifier.gui.off");
    }

    private static Component alignmentLabel() {
        // The stored alignment string goes into the label as it is.
        return Component.translatable("potionnotifier.gui.alignment", ModConfig.notificationAlignment);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Drawing order is background, sidebar, widgets, then the labels and the title, so later
        // layers are drawn over earlier ones.
        this.extractBackground(context, mouseX, mouseY, delta);

        // Sidebar: a tab per warning, then the ended tab.
        context.fill(SIDEBAR_X - 2, TAB_Y - 2, SIDEBAR_X + SIDEBAR_W + 2, this.height - 60, 0xAA10131D);
        int hovered = tabAt(mouseX, mouseY);
        List<ModConfig.WarningThreshold> warnings = ModConfig.warnings;
        // The loop runs warnings.size() + 1 times, and the last pass draws the ended tab: with two
        // warnings the tabs sit at y 28 and 44 and the ended tab at 60.
        for (int i = 0; i <= warnings.size(); i++) {
            boolean ended = i == warnings.size();
            // Warnings are compared by identity, the same object that selected holds, and the
            // ended tab counts as selected when selected is null.
            boolean isSelected = ended ? selected == null : warnings.get(i) == selected;
            int y = TAB_Y + i * TAB_H;
            if (isSelected || i == hovered) {
                // The selected colour wins over the hover colour when a tab is both selected and
                // under the mouse.
                context.fill(SIDEBAR_X, y, SIDEBAR_X + SIDEBAR_W, y + TAB_H - 2, isSelected ? 0x773B0D91 : 0x33FFFFFF);
            }
            Component label = ended
                    ? Component.translatable("potionnotifier.gui.sidebar.ended")
                    : Component.translatable("potionnotifier.gui.sec_tab", warnings.get(i).seconds);
            context.text(this.font, label, SIDEBAR_X + 6, y + 4, isSelected ? 0xFFFFFFFF : 0xFFB7BED3, false);
        }

        // The widgets are drawn after the sidebar fill, so the buttons under it are not covered.
        super.extractRenderState(context, mouseX, mouseY, delta);

        for (int i = 0; i < rowLabels.size(); i++) {
            // The + 6 puts the label text level with the middle of its 20 px widget on the same
            // row.
            context.text(this.font, Component.translatable(rowLabels.get(i)), LABEL_X, TAB_Y + i * ROW_H + 6, 0xFFFFFFFF, false);
        }

        int titleWidth = this.font.width(this.title);
        // The title is centred on half the screen width, 10 px from the top.
        context.text(this.font, this.title, this.width / 2 - titleWidth / 2, 10, 0xFFFFFFFF, true);
    }

    /**
     * The sidebar tab under the mouse: 0 up to warnings.size() - 1 for warnings, warnings.size()
     * for the ended tab, -1 for none.
     */
    private int tabAt(double mouseX, double mouseY) {
        // Only the left, right and top edges are checked; past the last tab the index check below
        // rejects the point.
        if (mouseX < SIDEBAR_X || mouseX >= SIDEBAR_X + SIDEBAR_W || mouseY < TAB_Y) {
            return -1;
        }
        // With mouseY 50 the index is (50 - 28) / 16 = 1.375, cut to 1, which is the ended tab
        // when there is one warning.
        int index = (int) ((mouseY - TAB_Y) / TAB_H);
        // An index equal to warnings.size() is the ended tab; anything larger is empty sidebar
        // space.
        return index <= ModConfig.warnings.size() ? index : -1;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        int tab = tabAt(click.x(), click.y());
        // Only the left button (0) on a tab changes the tab; any other click goes on to the
        // widgets.
        if (click.button() == 0 && tab >= 0) {
            PotionNotifierClient.playClickSound();
            // The index maps back to the warning object, or to null for the ended tab, before init
            // is run again for it.
            selected = tab < ModConfig.warnings.size() ? ModConfig.warnings.get(tab) : null;
            rebuildWidgets();
            return true;
        }
        return super.mouseClicked(click, doubled);
    }

    @Override
    public void onClose() {
        // Saving comes first, so the file is written even when there is no client to switch
        // screens with.
        ModConfig.saveConfig();
        if (this.minecraft != null) {
            Compat26.openScreen(this.minecraft, parent);
        }
    }
}
