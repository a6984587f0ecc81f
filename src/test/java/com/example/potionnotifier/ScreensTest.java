/*
 * Drives ModSettingsScreen and the screens it opens with clicks, typing and key presses at the
 * host's 427 by 240 GUI size, then checks ModConfig and what a restart loads. The click positions
 * follow the settings layout: field row n spans y 28 + 22n to 48 + 22n at x 200 to 350, the add
 * and remove buttons sit at y 184 to 204, and the bottom row at y 214 to 234.
 */
package com.example.potionnotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class ScreensTest extends HostTest {
    /**
     * 259 is the GLFW key code for backspace.
     */
    private static final String BACKSPACE = "key 259";

    @Test
    void settingsScreenEditsAWarningAndSavesOnDone() throws Exception {
        run("key 344", "tick");
        // Seconds field: "10", "1", "", then "0", which is no valid number of seconds, then "5".
        run("click 250 38", BACKSPACE, BACKSPACE, "type 0");
        // "0" is below the minimum of 1, so the value is still the 1 left after the first
        // backspace.
        assertEquals(1, ModConfig.warnings.get(0).seconds);
        // "5" is taken, then "5x" fails to parse, so the seconds stay 5.
        run(BACKSPACE, "type 5", "type x");
        // Seven backspaces clear "ends in" in the second row before the new text goes in.
        run("click 250 60", BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, "type runs out in");
        // Six backspaces leave the "#" of "#FFFF55", so the typed digits make "#FF0000".
        run("click 250 82", BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, "type FF0000");
        // y 192 is the eighth row, the background percentage; "550" is over 100 and is dropped.
        run("click 250 192", "type 0");
        assertEquals(5, ModConfig.warnings.get(0).seconds);
        assertEquals(55, ModConfig.warnings.get(0).shadowPercent);

        // Add: a new 10 s warning, selected and sorted above the 5 s one; at 3 s it moves below.
        String frame = run("click 30 190", "render");
        assertTrue(frame.contains("text 14 32 #FFFFFFFF \"10 sec\""), frame);
        frame = run("click 250 38", BACKSPACE, BACKSPACE, "type 3", "render");
        assertTrue(frame.contains("text 14 32 #FFB7BED3 \"5 sec\""), frame);
        assertTrue(frame.contains("text 14 48 #FFFFFFFF \"3 sec\""), frame);

        // x 388 is the Done button, which saves and leaves no screen open.
        assertTrue(run("click 388 224", "render").startsWith("screen none"));
        // Starting again reads back what Done saved.
        Main.start(gameDir);
        assertEquals(2, ModConfig.warnings.size());
        run("effect minecraft:speed 20", "tick 301");
        assertTrue(hud().endsWith("\"Speed runs out in 5 sec.\" [Speed](#FF0000,bold) [ runs out in ](#FFFFFF) [5](#FF5555,bold) [ ](#FFFFFF) [sec.](#FFFFFF)"), hud());
    }

    @Test
    void settingsSidebarSelectsTheEndedTabAndRemoveDropsTheWarning() {
        run("key 344", "tick");
        // With one warning, y 50 falls in tab index 1, the ended tab.
        assertTrue(run("click 20 50").contains("sound potionnotifier:ui_click"));
        // Nine backspaces clear "has ended" in the ended tab's first row.
        run("click 250 38", BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, "type gone");
        assertEquals("gone", ModConfig.textEnded);

        // The first click selects the only warning and the second hits remove at x 55 to 98, which
        // leaves the list empty.
        run("click 20 35", "click 60 190");
        assertTrue(ModConfig.warnings.isEmpty());
        // The alignment button cycles CENTER to RIGHT.
        run("click 150 224");
        assertEquals("RIGHT", ModConfig.notificationAlignment);
    }

    @Test
    void effectSelectionSearchesTogglesAndReturnsToSettings() {
        // x 245 on the bottom row opens the effect list.
        run("key 344", "tick", "click 245 224", "click 213 35", "type sp");
        String frame = run("render");
        assertTrue(frame.contains("\"Speed\""));
        assertFalse(frame.contains("\"Haste\""));

        run("click 70 85");
        assertTrue(ModConfig.disabledEffects.contains("minecraft:speed"));
        run("click 70 60");
        assertTrue(ModConfig.disabledEffects.isEmpty());
        run("click 230 60");
        assertEquals(14, ModConfig.disabledEffects.size());

        // The effect list returns to the settings screen it was opened from.
        assertTrue(run("click 200 215", "render").startsWith("screen com.example.potionnotifier.ModSettingsScreen"));
    }

    @Test
    void placementEditorSavesTheDraggedPositionAndClosesOnEsc() throws Exception {
        // Seven more warnings give nine sample rows; the wheel shows the ninth while the first stays selected.
        run("key 344", "tick", "click 30 190", "click 30 190", "click 30 190", "click 30 190", "click 30 190", "click 30 190", "click 30 190", "click 319 224");
        String frame = run("scroll 40 100 -1", "render");
        assertTrue(frame.contains("text 21 196 #FFB7BED3 \"Ended\""), frame);
        run("press 213 185", "drag 213 100", "release 213 100");
        assertTrue(run("key 256", "render").startsWith("screen none"));
        Main.start(gameDir);
        assertEquals(213, ModConfig.notificationX);
        // The dragged position is saved when the editor closes and is read back on restart.
        assertEquals(96, ModConfig.notificationY);
    }
}
