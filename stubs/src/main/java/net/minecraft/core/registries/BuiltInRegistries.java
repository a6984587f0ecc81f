// Stand-in of the game's built-in registries, for running the mod here: a few vanilla effects.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

public final class BuiltInRegistries {
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>();

    static {
        // Only these 14 effects are registered here, while the game's registry holds many more.
        String[] names = {"Speed", "Slowness", "Haste", "Mining Fatigue", "Strength", "Jump Boost",
                "Nausea", "Regeneration", "Resistance", "Fire Resistance", "Water Breathing",
                "Invisibility", "Night Vision", "Poison"};
        for (String name : names) {
            String path = name.toLowerCase().replace(' ', '_');
            MOB_EFFECT.register(Identifier.fromNamespaceAndPath("minecraft", path), new MobEffect(name));
        }
    }

    private BuiltInRegistries() {}
}
