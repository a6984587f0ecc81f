package com.example.potionnotifier;

import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the mod in the stand-in host with an empty game folder before each test, and types
 * runner commands into it.
 */
abstract class HostTest {
    @TempDir
    Path gameDir;

    @BeforeEach
    void startGame() throws Exception {
        Main.start(gameDir);
        // The notification is static, so one left from an earlier test is replaced by a marker.
        PotionNotifierClient.showNotification(Component.literal("-"), 0);
    }

    static String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) {
            out.append(Main.command(command));
        }
        return out.toString();
    }

    /**
     * The first text drawn in a frame: the HUD notification when no screen is open.
     */
    static String hud() {
        return run("render").lines().filter(line -> line.startsWith("text ")).findFirst().orElse("");
    }
}
