// Stand-in of a game registry, for running the mod here: ids and holders in registration order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> implements Iterable<T> {
    private final Map<Identifier, Holder<T>> entries = new LinkedHashMap<>();

    /** Stand-in only: the built-in registries fill themselves. */
    public void register(Identifier id, T value) {
        entries.put(id, new Holder<>(value));
    }

    public Identifier getKey(T value) {
        for (Map.Entry<Identifier, Holder<T>> entry : entries.entrySet()) {
            if (entry.getValue().value() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** The holder of an id, or null. */
    public Holder<T> get(Identifier id) {
        return entries.get(id);
    }

    @Override
    public Iterator<T> iterator() {
        return entries.values().stream().map(Holder::value).iterator();
    }
}
