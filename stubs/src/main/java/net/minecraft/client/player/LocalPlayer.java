// Stand-in of the client player, for running the mod here: only its active effects.
package net.minecraft.client.player;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public class LocalPlayer {
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** Adds the effect, replacing one of the same kind. */
    public void addEffect(MobEffectInstance instance) {
        effects.put(instance.getEffect(), instance);
    }

    /** Stand-in only: one tick off every effect; an effect at 0 is gone. */
    public void tickEffects() {
        effects.values().removeIf(instance -> !instance.tickDown());
    }
}
