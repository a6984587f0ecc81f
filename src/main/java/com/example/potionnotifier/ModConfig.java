package com.example.potionnotifier;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Every setting as a static field, kept in config/potionnotifier.json. Gson is told to skip only
 * transient fields, so it writes and reads the static fields below directly.
 */
public class ModConfig {
    private static final transient Gson GSON = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.TRANSIENT)
            .setPrettyPrinting()
            .create();

    /**
     * Sorted by seconds, highest first (see sortWarnings).
     */
    public static List<WarningThreshold> warnings;
    /**
     * Ids of the effects that give no messages, e.g. "minecraft:speed".
     */
    public static Set<String> disabledEffects;
    public static String textEnded;
    public static String colorEndedEffect;
    public static String colorEndedText;
    public static boolean boldEndedEffect;
    public static int endedShadowPercent;
    /**
     * The notification's anchor; -1 means unset, so the HUD and the placement editor pick the
     * default for the alignment.
     */
    public static int notificationX;
    public static int notificationY;
    /**
     * "LEFT", "CENTER" or "RIGHT".
     */
    public static String notificationAlignment;

    static {
        setDefaults();
    }

    public static class WarningThreshold {
        public int seconds = 10;
        public String text = "ends in";
        public String colorEffect = "#FFFF55";
        public String colorText = "#FFFFFF";
        public String colorSeconds = "#FF5555";
        public boolean boldEffect = true;
        public boolean boldSeconds = true;
        public int shadowPercent = 55;
    }

    public static WarningThreshold getDefaultWarning() {
        return new WarningThreshold();
    }

    private static void setDefaults() {
        warnings = new ArrayList<>(List.of(getDefaultWarning()));
        disabledEffects = new HashSet<>();
        textEnded = "has ended";
        colorEndedEffect = "#FF5555";
        colorEndedText = "#AAAAAA";
        boldEndedEffect = true;
        endedShadowPercent = 55;
        notificationX = -1;
        notificationY = -1;
        notificationAlignment = "CENTER";
    }

    private static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("potionnotifier.json");
    }

    /**
     * Starts from the defaults and reads the file over them; a missing file keeps the defaults.
     */
    public static void loadConfig() {
        setDefaults();
        Path file = configFile();
        if (!Files.exists(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            GSON.fromJson(reader, ModConfig.class);
            sortWarnings();
        } catch (Exception e) {
            // A broken file may have set some fields before it failed, so all go back to the
            // defaults.
            System.err.println("[potionnotifier] Could not read " + file + ", using the defaults: " + e);
            setDefaults();
        }
    }

    public static void saveConfig() {
        Path file = configFile();
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(new ModConfig(), writer);
            }
        } catch (IOException e) {
            System.err.println("[potionnotifier] Could not save " + file + ": " + e);
        }
    }

    /**
     * "#RRGGBB" or "RRGGBB" to 0xRRGGBB; anything else, null included, is white.
     */
    public static int parseHexColor(String hex) {
        if (hex == null || !hex.matches("#?[0-9a-fA-F]{6}")) {
            return 0xFFFFFF;
        }
        return Integer.parseInt(hex.substring(hex.length() - 6), 16);
    }

    /**
     * Highest seconds first: onEndTick relies on a later threshold having a higher index.
     */
    public static void sortWarnings() {
        warnings.sort(Comparator.comparingInt((WarningThreshold warning) -> warning.seconds).reversed());
    }
}
