/*
 * Lists every registered mob effect in a searchable, scrollable two-column grid with a checkbox
 * per effect, where a click toggles the effect's id in ModConfig.disabledEffects and saves the
 * config at once. init builds the search box and buttons and fills filteredEffects, and the search
 * responder refills that list on each edit. Rendering, click hit-testing and scrolling each
 * recompute the same layout: the list runs from y 80 to height minus 40, with 22-pixel rows and a
 * 155-pixel column step. A change to that geometry must be made in all three methods. Closing
 * hands control back to the parent screen through Compat26.
 */
package com.example.potionnotifier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;

public class EffectSelectionScreen extends Screen {
    private final Screen parent;
    private EditBox searchField;
    /**
     * Counted in rows, not pixels: the index of the first data row drawn at the top of the list.
     */
    private int scrollOffset = 0;
    /**
     * Holds the entries matching the current query, sorted by name; a cell at (row, col) maps to
     * index row * COLUMNS + col.
     */
    private List<EffectEntry> filteredEffects = new ArrayList<>();

    private static final int ITEM_HEIGHT = 22;
    private static final int COLUMNS = 2;

    public EffectSelectionScreen(Screen parent) {
        super(Component.literal("Выбор эффектов"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int topY = 25;

        // Поисковое поле
        this.searchField = new EditBox(this.font, centerX - 150, topY, 300, 20, Component.literal("Поиск"));
        // Resetting the scroll on each edit keeps the offset from pointing past the end of a
        // shorter filtered list.
        this.searchField.setResponder(text -> {
            scrollOffset = 0;
            updateFilteredEffects();
        });
        this.addRenderableWidget(this.searchField);

        // Кнопки управления
        this.addRenderableWidget(Button.builder(
                Component.literal("Выбрать все"),
                button -> {
                    // Effects count as enabled when their id is absent, so clearing the disabled
                    // set enables all of them.
                    ModConfig.disabledEffects.clear();
                    ModConfig.saveConfig();
                }
        ).bounds(centerX - 150, topY + 28, 145, 20).build());

        this.addRenderableWidget(Button.builder(
                Component.literal("Снять все"),
                button -> {
                    // The second loop adds every registered effect anyway, so after this button
                    // each id is disabled whatever the search query is.
                    for (EffectEntry entry : filteredEffects) {
                        ModConfig.disabledEffects.add(entry.id);
                    }
                    for (MobEffect effect : BuiltInRegistries.MOB_EFFECT) {
                        String id = BuiltInRegistries.MOB_EFFECT.getKey(effect).toString();
                        ModConfig.disabledEffects.add(id);
                    }
                    ModConfig.saveConfig();
                }
        ).bounds(centerX + 5, topY + 28, 145, 20).build());

        this.addRenderableWidget(Button.builder(
                Component.literal("Назад"),
                button -> onClose()
        ).bounds(centerX - 50, this.height - 30, 100, 20).build());

        // Fills the list from the search field's current text.
        updateFilteredEffects();
    }

    private void updateFilteredEffects() {
        filteredEffects.clear();
        // The null check covers a call before init has created the field; lowercasing and trimming
        // make "  Speed " match "speed".
        String query = searchField != null ? searchField.getValue().toLowerCase().trim() : "";

        for (MobEffect effect : BuiltInRegistries.MOB_EFFECT) {
            String id = BuiltInRegistries.MOB_EFFECT.getKey(effect).toString();
            String name = effect.getDisplayName().getString();

            // Matches on the display name or the registry id, so a query such as "minecraft:"
            // matches every id in that namespace.
            if (query.isEmpty() || name.toLowerCase().contains(query) || id.toLowerCase().contains(query)) {
                filteredEffects.add(new EffectEntry(id, name));
            }
        }

        filteredEffects.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        this.extractBackground(context, mouseX, mouseY, delta);
        super.extractRenderState(context, mouseX, mouseY, delta);

        int centerX = this.width / 2;
        int topY = 80;
        int bottomY = this.height - 40;
        int listHeight = bottomY - topY;
        // Example: with height 240, bottomY is 200, listHeight is 120 and visibleRows is 5; with 7
        // entries, totalRows rounds up to 4.
        int visibleRows = listHeight / ITEM_HEIGHT;
        int totalRows = (filteredEffects.size() + COLUMNS - 1) / COLUMNS;

        // Фон списка
        context.fill(centerX - 160, topY - 5, centerX + 160, bottomY + 5, 0x80000000);

        for (int row = 0; row < visibleRows && (row + scrollOffset) < totalRows; row++) {
            int dataRow = row + scrollOffset;

            for (int col = 0; col < COLUMNS; col++) {
                int idx = dataRow * COLUMNS + col;
                // Only the last row can be short; with an odd count, its second cell is skipped
                // here.
                if (idx >= filteredEffects.size()) break;

                EffectEntry entry = filteredEffects.get(idx);
                boolean enabled = !ModConfig.disabledEffects.contains(entry.id);

                // Cells are 150 wide with a 5-pixel gap, so column 0 starts at centerX - 150 and
                // column 1 at centerX + 5.
                int x = centerX - 150 + col * 155;
                int y = topY + row * ITEM_HEIGHT;
                int w = 150;
                int h = ITEM_HEIGHT;

                // Подсветка элемента под курсором
                boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
                if (hovered) {
                    context.fill(x, y, x + w, y + h, 0x40FFFFFF);
                }

                // Галочка
                int checkX = x + 2;
                int checkY = y + 4;
                context.fill(checkX, checkY, checkX + 12, checkY + 12, 0xFFAAAAAA);
                context.fill(checkX + 1, checkY + 1, checkX + 11, checkY + 11, 0xFF222222);

                if (enabled) {
                    context.fill(checkX + 3, checkY + 3, checkX + 9, checkY + 9, 0xFF55FF55);
                }

                // Название эффекта
                String displayName = entry.name;
                int maxTextWidth = w - 20;
                // Drops one character at a time until the name fits in 130 pixels, but keeps at
                // least 3 characters. The "..." is added afterwards, so a trimmed label can run
                // past maxTextWidth by the width of the ellipsis.
                while (this.font.width(displayName) > maxTextWidth && displayName.length() > 3) {
                    displayName = displayName.substring(0, displayName.length() - 1);
                }
                if (!displayName.equals(entry.name)) {
                    displayName += "...";
                }

                int textColor = enabled ? 0xFFFFFFFF : 0xFF888888;
                context.text(this.font, displayName, x + 16, y + 6, textColor, false);
            }
        }

        // Прокрутка
        if (totalRows > visibleRows) {
            int scrollbarX = centerX + 162;
            int scrollbarHeight = bottomY - topY;
            // The thumb height is proportional to the visible share, with a floor of 20. Example:
            // 120 * 5 / 20 = 30. Dividing by totalRows - visibleRows is only reached when that
            // difference is positive, and scrollOffset 0..max maps linearly from topY down to
            // bottomY - thumbHeight.
            int thumbHeight = Math.max(20, scrollbarHeight * visibleRows / totalRows);
            int thumbY = topY + (scrollbarHeight - thumbHeight) * scrollOffset / (totalRows - visibleRows);

            context.fill(scrollbarX, topY, scrollbarX + 4, bottomY, 0xFF333333);
            context.fill(scrollbarX, thumbY, scrollbarX + 4, thumbY + thumbHeight, 0xFFAAAAAA);
        }

        // Заголовок
        String title = "Выбор эффектов";
        int titleWidth = this.font.width(title);
        context.text(this.font, title, centerX - titleWidth / 2, 10, 0xFFFFFFFF, true);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        double mouseX = click.x();
        double mouseY = click.y();
        int button = click.button();
        if (button == 0) {
            int centerX = this.width / 2;
            int topY = 80;
            int bottomY = this.height - 40;
            int listHeight = bottomY - topY;
            int visibleRows = listHeight / ITEM_HEIGHT;

            // Repeats the render loop's row limits and cell geometry, so a click lands on the same
            // cell that was drawn there.
            for (int row = 0; row < visibleRows && (row + scrollOffset) < (filteredEffects.size() + COLUMNS - 1) / COLUMNS; row++) {
                int dataRow = row + scrollOffset;

                for (int col = 0; col < COLUMNS; col++) {
                    int idx = dataRow * COLUMNS + col;
                    if (idx >= filteredEffects.size()) break;

                    int x = centerX - 150 + col * 155;
                    int y = topY + row * ITEM_HEIGHT;

                    if (mouseX >= x && mouseX < x + 150 && mouseY >= y && mouseY < y + ITEM_HEIGHT) {
                        EffectEntry entry = filteredEffects.get(idx);
                        // Toggles membership and saves at once; returning true consumes the click
                        // so it is not passed on to super.
                        if (ModConfig.disabledEffects.contains(entry.id)) {
                            ModConfig.disabledEffects.remove(entry.id);
                        } else {
                            ModConfig.disabledEffects.add(entry.id);
                        }
                        ModConfig.saveConfig();
                        return true;
                    }
                }
            }
        }

        // Other mouse buttons, and left clicks outside any cell, are passed to super so the
        // buttons and search box still receive them.
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int totalRows = (filteredEffects.size() + COLUMNS - 1) / COLUMNS;
        int topY = 80;
        int bottomY = this.height - 40;
        int visibleRows = (bottomY - topY) / ITEM_HEIGHT;
        int maxScroll = Math.max(0, totalRows - visibleRows);

        // A positive verticalAmount lowers the offset, moving the view up. The int cast truncates,
        // so an amount below 1 in size does not move the list.
        scrollOffset -= (int) verticalAmount;
        if (scrollOffset < 0) scrollOffset = 0;
        // maxScroll is 0 when every row fits, which pins the offset at 0.
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;

        return true;
    }

    @Override
    public void onClose() {
        // minecraft is only set once the screen has been initialised, so before that closing does
        // nothing.
        if (this.minecraft != null) {
            // With a null parent, openScreen closes this screen and returns to the game.
            Compat26.openScreen(this.minecraft, parent);
        }
    }

    /**
     * Pairs the registry id, used as the key in disabledEffects, with the display name, used for
     * drawing, searching and sorting.
     */
    private static class EffectEntry {
        final String id;
        final String name;

        EffectEntry(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
