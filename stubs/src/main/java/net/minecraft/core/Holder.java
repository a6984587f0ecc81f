// Stand-in of the game's registry holder, for running the mod here.
package net.minecraft.core;

public record Holder<T>(T value) {
}
