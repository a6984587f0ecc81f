// Stand-in of the client world, for running the mod here: it only marks that a world is loaded.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
