// Stand-in of the game's sound manager, for running the mod here: it plays nothing and records
// the id of each sound played.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;

public class SoundManager {
    /** Stand-in only: the sounds played, for the runner. */
    public final List<Identifier> played = new ArrayList<>();

    public void play(SimpleSoundInstance sound) {
        played.add(sound.sound().location());
    }
}
