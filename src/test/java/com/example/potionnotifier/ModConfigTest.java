/*
 * Checks ModConfig's file round trip, its fallback to the defaults for a broken file, and
 * parseHexColor. Each test starts from an empty game folder, so loadConfig begins from the
 * defaults.
 */
package com.example.potionnotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ModConfigTest extends HostTest {

    @Test
    void settingsSurviveSaveAndLoad() {
        ModConfig.WarningThreshold warning = ModConfig.getDefaultWarning();
        warning.seconds = 30;
        warning.colorText = "#00FF00";
        ModConfig.warnings.add(warning);
        ModConfig.disabledEffects.add("minecraft:speed");
        ModConfig.textEnded = "is gone";
        ModConfig.notificationX = 40;
        ModConfig.notificationAlignment = "RIGHT";
        ModConfig.saveConfig();

        ModConfig.loadConfig();
        // The default 10 s warning is still there next to the added one, so there are two.
        assertEquals(2, ModConfig.warnings.size());
        // loadConfig sorts the warnings, so the 30 s one comes before the 10 s default.
        assertEquals(30, ModConfig.warnings.get(0).seconds);
        assertEquals("#00FF00", ModConfig.warnings.get(0).colorText);
        assertEquals(Set.of("minecraft:speed"), ModConfig.disabledEffects);
        assertEquals("is gone", ModConfig.textEnded);
        assertEquals(40, ModConfig.notificationX);
        // notificationY was never set, so it keeps its -1 default through save and load.
        assertEquals(-1, ModConfig.notificationY);
        assertEquals("RIGHT", ModConfig.notificationAlignment);
    }

    @Test
    void brokenFileGivesTheDefaults() throws Exception {
        Path file = gameDir.resolve("config/potionnotifier.json");
        Files.createDirectories(file.getParent());
        // Gson sets textEnded before it reaches the broken end.
        Files.writeString(file, "{\"textEnded\": \"half\", \"warnings\": [");
        ModConfig.loadConfig();
        assertEquals("has ended", ModConfig.textEnded);
        // The reset in loadConfig's catch also replaces the warnings with the single default.
        assertEquals(1, ModConfig.warnings.size());
        assertEquals(10, ModConfig.warnings.get(0).seconds);
    }

    @Test
    void parseHexColorTakesSixHexDigitsWithOrWithoutHash() {
        assertEquals(0xFF8000, ModConfig.parseHexColor("#FF8000"));
        assertEquals(0x00AAFF, ModConfig.parseHexColor("00aaff"));
        // "-12345" and "+12345" are six characters that Integer.parseInt would accept, but the
        // pattern allows hex digits only, so they give white like the other bad values.
        for (String bad : new String[] {null, "", "red", "#FFF", "#FF80001", "-12345", "+12345"}) {
            assertEquals(0xFFFFFF, ModConfig.parseHexColor(bad), bad);
        }
    }
}
