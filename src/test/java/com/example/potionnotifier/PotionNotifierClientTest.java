/*
 * Runs PotionNotifierClient in the test host through runner commands (effect, tick, key, render)
 * and checks its registrations, the settings key, when warnings and ended messages appear, and how
 * the HUD notification is placed. hud() reads the first text line of a frame, which is the
 * notification whenever no screen is open.
 */
package com.example.potionnotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class PotionNotifierClientTest extends HostTest {

    @Test
    void startRegistersHudTickHandlersAndSettingsKey() {
        assertTrue(HudElementRegistry.ELEMENTS.containsKey(Identifier.fromNamespaceAndPath("potionnotifier", "hud_notification")));
        // Starting registers exactly two end-of-tick handlers.
        assertEquals(2, ClientTickEvents.END_CLIENT_TICK.handlers().size());
        KeyMapping key = KeyMappingHelper.MAPPINGS.get(0);
        assertEquals("key.potionnotifier.open_settings", key.getName());
        // 344 is the GLFW key code for right shift.
        assertTrue(key.matches(new KeyEvent(344, 0, 0)));
    }

    @Test
    void rightShiftOpensSettingsOnlyWithNoScreenOpen() {
        // A frame's output begins with the open screen's class name, or "none".
        assertTrue(run("key 344", "tick", "render").startsWith("screen com.example.potionnotifier.ModSettingsScreen"));
        // A press while a screen is open is dropped, not kept for later.
        Minecraft.getInstance().setScreen(new NotificationPlacementScreen());
        // click() records a press on the mapping while the placement screen is open.
        KeyMappingHelper.MAPPINGS.get(0).click();
        assertTrue(run("tick", "render").startsWith("screen com.example.potionnotifier.NotificationPlacementScreen"));
        // 256 is Escape; it closes the placement screen, and the earlier press does not open the
        // settings afterwards.
        assertTrue(run("key 256", "tick", "render").startsWith("screen none"));
    }

    @Test
    void endingSoonWarnsOncePerThresholdAndAgainWhenRefreshed() {
        run("effect minecraft:speed 12", "tick 41");
        assertTrue(hud().endsWith("\"Speed ends in 10 sec.\" [Speed](#FFFF55,bold) [ ends in ](#FFFFFF) [10](#FF5555,bold) [ ](#FFFFFF) [sec.](#FFFFFF)"), hud());

        // The marker replaces the warning, so any new warning over the next 20 ticks would show up
        // in place of it.
        PotionNotifierClient.showNotification(Component.literal("-"), 0);
        run("tick 20");
        assertTrue(hud().endsWith("\"-\""));

        // Applying the effect again lets the same threshold fire once more.
        run("effect minecraft:speed 12", "tick 41");
        assertTrue(hud().contains("\"Speed ends in 10 sec.\""));
    }

    @Test
    void thresholdsFromTheFileFireHighestFirst() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // The file lists 10 s before 30 s, and loading sorts them so 30 s comes first.
        Files.writeString(gameDir.resolve("config/potionnotifier.json"),
                "{\"warnings\": [{\"seconds\": 10, \"text\": \"ends in\"}, {\"seconds\": 30, \"text\": \"ends in\"}]}");
        // Starting again loads the file written above.
        Main.start(gameDir);
        run("effect minecraft:speed 40", "tick 201");
        assertTrue(hud().contains("\"Speed ends in 30 sec.\""), hud());
        // After the 30 s warning, the lower 10 s threshold still fires later in the same effect.
        run("tick 400");
        assertTrue(hud().contains("\"Speed ends in 10 sec.\""), hud());
    }

    @Test
    void endedMessageShowsTheLevel() {
        // The effect is given with 1 as its last argument, and the message names it as level 2.
        run("effect minecraft:strength 3 1", "tick 60");
        assertTrue(hud().endsWith("\"Strength 2 has ended\" [Strength](#FF5555,bold) [ 2](#FF5555,bold) [ has ended](#AAAAAA)"), hud());
    }

    @Test
    void noMessageForDisabledEffectsOrThresholdsTheEffectStartedBelow() {
        ModConfig.disabledEffects.add("minecraft:speed");
        // A disabled effect shows nothing, neither a warning nor the ended message.
        run("effect minecraft:speed 12", "tick 300");
        assertTrue(hud().endsWith("\"-\""));

        // A 5 s effect starts below the 10 s threshold, so no warning fires, and after 99 ticks
        // nothing has been shown yet.
        run("effect minecraft:haste 5", "tick 99");
        assertTrue(hud().endsWith("\"-\""));
    }

    @Test
    void overlayFollowsAlignmentAndDrawsBackgroundOnlyAboveZeroPercent() {
        run("effect minecraft:speed 12", "tick 41");
        // "Speed ends in 10 sec." is 126 px, 130 with the 4 px shift for the background.
        assertTrue(run("render").contains("fill 143 177 283 194 #68000000\ntext 152 181 "));
        ModConfig.notificationAlignment = "LEFT";
        // The same notification lines up on the left at x 6, and on the right it starts at x 299.
        assertTrue(hud().startsWith("text 6 181 "));
        ModConfig.notificationAlignment = "RIGHT";
        assertTrue(hud().startsWith("text 299 181 "));

        ModConfig.endedShadowPercent = 0;
        run("tick 200");
        String frame = run("render");
        assertTrue(frame.contains("Speed has ended"));
        // With 0 % the ended message is drawn with no fill behind it.
        assertFalse(frame.contains("fill"));
    }

    @Test
    void clickSoundPlaysTheModsSound() throws Exception {
        PotionNotifierClient.playClickSound();
        // The click sound is played under the mod's own id, and it has a sounds.json entry and an
        // ogg file.
        assertEquals(Identifier.fromNamespaceAndPath("potionnotifier", "ui_click"), Minecraft.getInstance().getSoundManager().played.get(0));
        assertTrue(new String(getClass().getResourceAsStream("/assets/potionnotifier/sounds.json").readAllBytes()).contains("\"ui_click\""));
        assertTrue(getClass().getResource("/assets/potionnotifier/sounds/ui_click.ogg") != null);
    }
}
