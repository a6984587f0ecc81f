// Stand-in of the game's chat formatting codes, for running the mod here.
package net.minecraft;

public enum ChatFormatting {
    WHITE(0xFFFFFF),
    BOLD(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
