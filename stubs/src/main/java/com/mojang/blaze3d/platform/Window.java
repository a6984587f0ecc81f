// Stand-in of the game window, for running the mod here: a fixed GUI-scaled size of 427 x 240.
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
