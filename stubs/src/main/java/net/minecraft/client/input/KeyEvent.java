// Stand-in of the game's key event, for running the mod here.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
