// Stand-in of the game's mouse button event, for running the mod here.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
