// Stand-in of the game's typed character event, for running the mod here.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
}
