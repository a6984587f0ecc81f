/*
 * Each client tick, this compares the local player's active effects with a snapshot from the
 * previous tick. It posts a HUD notification when an effect disappears or falls to one of the
 * configured warning thresholds. All notifications share one static slot, which a registered HUD
 * element draws with position, background shade and a fade-out taken from ModConfig. A second tick
 * listener turns presses of the registered key into opening the settings screen.
 */
package com.example.potionnotifier;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import org.lwjgl.glfw.GLFW;

public class PotionNotifierClient implements ClientModInitializer {

    /**
     * Assigned in onInitializeClient before the listener that polls it is registered, so it is set
     * by the time any tick reads it.
     */
    private static KeyMapping openSettingsKey;
    private static final Identifier CLICK_SOUND_ID = Identifier.fromNamespaceAndPath("potionnotifier", "ui_click");
    private static final SoundEvent CLICK_SOUND_EVENT = SoundEvent.createVariableRangeEvent(CLICK_SOUND_ID);

    /**
     * There is a single notification slot, so a newer notification replaces whatever is still
     * showing, including several posted in the same tick.
     */
    private static Component currentNotification;
    private static int currentNotificationShadowPercent = 55;
    /**
     * Wall-clock deadline in milliseconds, compared against System.currentTimeMillis() in
     * renderNotification.
     */
    private static long currentNotificationUntil = 0L;
    private static final long NOTIFICATION_TIME_MS = 3500L;

    /**
     * initialDurationTicks holds the duration when the effect was first seen or last lengthened,
     * so a threshold only fires for runs that started above it.
     */
    private static final class EffectSnapshot {
        final int durationTicks;
        final int amplifier;
        final int initialDurationTicks;

        EffectSnapshot(int durationTicks, int amplifier, int initialDurationTicks) {
            this.durationTicks = durationTicks;
            this.amplifier = amplifier;
            this.initialDurationTicks = initialDurationTicks;
        }
    }

    private final Map<Holder<MobEffect>, EffectSnapshot> previousEffects = new HashMap<>();
    /**
     * For each effect, holds the highest threshold index already warned about in its current run,
     * so the same warning is not repeated.
     */
    private final Map<Holder<MobEffect>, Integer> lastWarnedThresholdIndex = new HashMap<>();
    /**
     * While false, the next tick with a player only seeds the snapshot, so effects present on join
     * do not count as new or ended.
     */
    private boolean initialized = false;

    @Override
    public void onInitializeClient() {
        // Loaded first because both the tick handler and the renderer read ModConfig fields.
        ModConfig.loadConfig();

        // HUD-Render für Overlay-Benachrichtigungen
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("potionnotifier", "hud_notification"),
                (drawContext, tickCounter) -> renderNotification(drawContext)
        );

        // TickEvents
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);

        openSettingsKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping(
                        "key.potionnotifier.open_settings",
                        Compat26.keyType(),
                    GLFW.GLFW_KEY_RIGHT_SHIFT,
                        new KeyMapping.Category(
                                Identifier.fromNamespaceAndPath("potionnotifier", "category")
                        )
                )
        );

        // The while loop drains every queued press; a press made while a screen is open is
        // consumed and dropped rather than saved for later.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (openSettingsKey.consumeClick()) {
                if (Compat26.hasScreenOpen(client)) {
                    continue;
                }
                Compat26.openScreen(client, new ModSettingsScreen(null));
            }
        });
    }

    private void onEndTick(Minecraft client) {
        LocalPlayer player = client.player;
        // With no player, such as after leaving a world, all tracking is reset so the next session
        // starts from a fresh snapshot.
        if (player == null) {
            previousEffects.clear();
            lastWarnedThresholdIndex.clear();
            initialized = false;
            return;
        }

        List<ModConfig.WarningThreshold> thresholds = ModConfig.warnings;

        Map<Holder<MobEffect>, EffectSnapshot> currentEffects = new HashMap<>();
        for (MobEffectInstance instance : player.getActiveEffects()) {
            String effectId = BuiltInRegistries.MOB_EFFECT.getKey(instance.getEffect().value()).toString();
            // Disabled effects are left out of currentEffects, so disabling an active effect makes
            // it look ended on the next tick and posts an ended message.
            if (ModConfig.disabledEffects.contains(effectId)) {
                continue;
            }

            EffectSnapshot previous = previousEffects.get(instance.getEffect());
            int initialDuration;
            // A first sighting takes the current duration as its start; a longer duration than
            // last tick means the effect was reapplied, so its start resets and its warnings may
            // fire again; otherwise the start carries over.
            if (previous == null) {
                initialDuration = instance.getDuration();
            } else if (instance.getDuration() > previous.durationTicks) {
                initialDuration = instance.getDuration();
                lastWarnedThresholdIndex.remove(instance.getEffect());
            } else {
                initialDuration = previous.initialDurationTicks;
            }

            currentEffects.put(
                    instance.getEffect(),
                    new EffectSnapshot(instance.getDuration(), instance.getAmplifier(), initialDuration)
            );
        }

        if (!initialized) {
            previousEffects.putAll(currentEffects);
            initialized = true;
            return;
        }

        // End-Nachrichten
        for (Map.Entry<Holder<MobEffect>, EffectSnapshot> entry : previousEffects.entrySet()) {
            if (!currentEffects.containsKey(entry.getKey())) {
                sendHudNotification(
                        player,
                        buildEndedMessage(entry.getKey().value(), entry.getValue().amplifier),
                        ModConfig.endedShadowPercent
                );
                lastWarnedThresholdIndex.remove(entry.getKey());
            }
        }

        // Ending-Soon-Nachrichten
        for (Map.Entry<Holder<MobEffect>, EffectSnapshot> entry : currentEffects.entrySet()) {
            int durationTicks = entry.getValue().durationTicks;
            int initialDurationTicks = entry.getValue().initialDurationTicks;

            int reachedIndex = -1;
            for (int i = 0; i < thresholds.size(); i++) {
                // Seconds become ticks at 20 per tick-second, so 10 s gives 200 ticks.
                int thresholdTicks = thresholds.get(i).seconds * 20;
                // The last matching index wins. With thresholds of 30 s and 10 s, a duration of
                // 180 and a start of 2400, both match and reachedIndex becomes 1. The start check
                // skips thresholds that the effect was already below when it began.
                if (durationTicks <= thresholdTicks && initialDurationTicks > thresholdTicks && durationTicks > 0) {
                    reachedIndex = i;
                }
            }

            int lastWarned = lastWarnedThresholdIndex.getOrDefault(entry.getKey(), -1);
            // Only an index above the last warned one fires, so each threshold announces at most
            // once per run, and a lower index reached later stays silent.
            if (reachedIndex != -1 && reachedIndex > lastWarned) {
                ModConfig.WarningThreshold threshold = thresholds.get(reachedIndex);
                sendHudNotification(
                        player,
                        buildEndingSoonMessage(entry.getKey().value(), entry.getValue().amplifier, threshold),
                        threshold.shadowPercent
                );
                lastWarnedThresholdIndex.put(entry.getKey(), reachedIndex);
            }
        }

        // The snapshot is replaced, not merged, so effects that ended this tick do not stay in it.
        previousEffects.clear();
        previousEffects.putAll(currentEffects);
    }

    /**
     * Amplifier 0 adds no number, and amplifier 1 appends " 2".
     */
    private MutableComponent effectNameWithLevel(MobEffect statusEffect, int amplifier) {
        MutableComponent name = statusEffect.getDisplayName().copy();
        if (amplifier > 0) {
            name = name.append(Component.literal(" " + (amplifier + 1)));
        }
        return name;
    }

    /**
     * The text is built as effect name, the configured text, the threshold seconds, then a white
     * space and the translated seconds suffix. Each colour comes from a hex string through
     * ModConfig.parseHexColor.
     */
    private Component buildEndingSoonMessage(MobEffect statusEffect, int amplifier, ModConfig.WarningThreshold threshold) {
        MutableComponent effectText = effectNameWithLevel(statusEffect, amplifier);
        int effectRgb = ModConfig.parseHexColor(threshold.colorEffect);
        effectText = effectText.setStyle(effectText.getStyle().withColor(TextColor.fromRgb(effectRgb)));
        if (threshold.boldEffect) {
            effectText = effectText.withStyle(ChatFormatting.BOLD);
        }

        MutableComponent betweenText = Component.literal(" " + threshold.text + " ");
        int textRgb = ModConfig.parseHexColor(threshold.colorText);
        betweenText = betweenText.setStyle(betweenText.getStyle().withColor(TextColor.fromRgb(textRgb)));

        MutableComponent secondsText = Component.literal(String.valueOf(threshold.seconds));
        int secondsRgb = ModConfig.parseHexColor(threshold.colorSeconds);
        secondsText = secondsText.setStyle(secondsText.getStyle().withColor(TextColor.fromRgb(secondsRgb)));
        if (threshold.boldSeconds) {
            secondsText = secondsText.withStyle(ChatFormatting.BOLD);
        }

        return Component.empty()
                .append(effectText)
                .append(betweenText)
                .append(secondsText)
                .append(Component.literal(" ").withStyle(ChatFormatting.WHITE))
                .append(Component.translatable("potionnotifier.gui.sec_dot").withStyle(ChatFormatting.WHITE));
    }

    /**
     * Built like the warning message, but from the global ended colours, bold flag and text.
     */
    private Component buildEndedMessage(MobEffect statusEffect, int amplifier) {
        MutableComponent effectText = effectNameWithLevel(statusEffect, amplifier);
        int effectRgb = ModConfig.parseHexColor(ModConfig.colorEndedEffect);
        effectText = effectText.setStyle(effectText.getStyle().withColor(TextColor.fromRgb(effectRgb)));
        if (ModConfig.boldEndedEffect) {
            effectText = effectText.withStyle(ChatFormatting.BOLD);
        }

        int textRgb = ModConfig.parseHexColor(ModConfig.colorEndedText);
        MutableComponent endedText = Component.literal(" " + ModConfig.textEnded);
        endedText = endedText.setStyle(endedText.getStyle().withColor(TextColor.fromRgb(textRgb)));

        return Component.empty()
                .append(effectText)
                .append(endedText);
    }

    private void sendHudNotification(LocalPlayer player, Component text, int shadowPercent) {
        showNotification(text, shadowPercent);
    }

    /**
     * Shade is clamped to 0–100, so 150 becomes 100, and each call restarts the 3500 ms display
     * window.
     */
    public static void showNotification(Component text, int shadowPercent) {
        currentNotification = text;
        currentNotificationShadowPercent = Math.max(0, Math.min(100, shadowPercent));
        currentNotificationUntil = System.currentTimeMillis() + NOTIFICATION_TIME_MS;
    }

    public static void playClickSound() {
        Minecraft client = Minecraft.getInstance();
        if (client == null) {
            return;
        }
        client.getSoundManager().play(SimpleSoundInstance.forUI(CLICK_SOUND_EVENT, 1.0F));
    }

    /**
     * Runs every HUD frame; an expired notification is cleared here rather than in the tick
     * handler.
     */
    private void renderNotification(GuiGraphicsExtractor context) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.font == null || currentNotification == null) {
            return;
        }

        long now = System.currentTimeMillis();
        if (now > currentNotificationUntil) {
            currentNotification = null;
            return;
        }

        int textW = client.font.width(currentNotification);
        int textH = client.font.lineHeight;

        int screenW = client.getWindow().getGuiScaledWidth();
        int screenH = client.getWindow().getGuiScaledHeight();

        // With any shade, the text moves 4 px right inside the box and the width used for layout
        // grows to match.
        int textShift = currentNotificationShadowPercent > 0 ? 4 : 0;
        int totalW = textW + textShift;

        Alignment alignment = getNotificationAlignment();
        int anchorX = resolveAnchorX(screenW, alignment);
        int x = getAlignedX(anchorX, totalW, alignment);
        // A negative configured Y means the default, 59 px above the bottom edge.
        int y = ModConfig.notificationY >= 0 ? ModConfig.notificationY : screenH - 59;

        // Keeps a 2 px margin; if the text is wider than the screen, the upper bound goes negative
        // and the max call pins x to 2.
        x = Math.max(2, Math.min(screenW - totalW - 2, x));
        y = Math.max(2, Math.min(screenH - textH - 2, y));

        // life runs from 1 down to 0 over the display time. Alpha fades only in the last 18 %,
        // which is 630 ms; with 315 ms left, life is 0.09 and alpha is 127.
        float life = Math.max(0.0f, Math.min(1.0f, (currentNotificationUntil - now) / (float) NOTIFICATION_TIME_MS));
        int alpha = life < 0.18f ? (int) (255 * (life / 0.18f)) : 255;

        // At full alpha and 55 % shade this gives 255·55·190/255 = 10450, divided by 100 = 104,
        // with 190 as the ceiling.
        int bgAlpha = Math.max(0, Math.min(190, (alpha * currentNotificationShadowPercent * 190 / 255) / 100));
        // Only the alpha byte is set, so the background is black.
        int bg = bgAlpha << 24;
        if (bgAlpha > 0) {
            context.fill(x - 5, y - 4, x + totalW + 5, y + textH + 4, bg);
        }

        // The fade alpha is packed into the top byte of an otherwise white base colour.
        context.text(client.font, currentNotification, x + textShift, y, (alpha << 24) | 0xFFFFFF, false);
    }

        private enum Alignment {
        LEFT,
        CENTER,
        RIGHT
        }

        /**
         * An unknown name makes valueOf throw, and a null setting fails on toUpperCase; both are
         * caught and fall back to CENTER.
         */
        private Alignment getNotificationAlignment() {
        try {
            return Alignment.valueOf(ModConfig.notificationAlignment.toUpperCase(Locale.ROOT));
        } catch (Exception ignored) {
            return Alignment.CENTER;
        }
        }

        /**
         * A non-negative configured X is used directly as the anchor; otherwise the anchor is a
         * screen edge inset by 2 or the centre.
         */
        private int resolveAnchorX(int screenW, Alignment alignment) {
        if (ModConfig.notificationX >= 0) {
            return ModConfig.notificationX;
        }
        return switch (alignment) {
            case LEFT -> 2;
            case CENTER -> screenW / 2;
            case RIGHT -> screenW - 2;
        };
        }

        /**
         * The anchor is the left edge, the midpoint or the right edge of the text. For CENTER with
         * anchor 160 and width 51, round(134.5) gives 135.
         */
        private int getAlignedX(int anchorX, int width, Alignment alignment) {
        return switch (alignment) {
            case LEFT -> anchorX;
            case CENTER -> Math.round(anchorX - width / 2.0f);
            case RIGHT -> anchorX - width;
        };
        }
}
