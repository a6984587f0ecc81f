/*
 * Checks that Compat26's openUri, openPath and blit reach the host: the platform records each
 * opened target as a string, and the extractor records each draw call as one line.
 */
package com.example.potionnotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import org.junit.jupiter.api.Test;

class Compat26Test extends HostTest {

    @Test
    void openUriOpenPathAndBlitReachTheHost() {
        Compat26.openUri("https://example.com/help");
        Compat26.openPath(Path.of("config"));
        // The path is recorded in its string form, next to the URI in call order.
        assertEquals(List.of("https://example.com/help", "config"), Util.getPlatform().opened);

        GuiGraphicsExtractor context = new GuiGraphicsExtractor();
        Compat26.blit(context, Identifier.fromNamespaceAndPath("potionnotifier", "icon"), 1, 2, 0f, 0f, 16, 16, 16, 16);
        // The recorded line holds the gui_textured pipeline, the texture id, position 1, 2 and a
        // 16 by 16 size.
        assertEquals(List.of("blit gui_textured potionnotifier:icon 1 2 16 16"), context.calls);
    }
}
