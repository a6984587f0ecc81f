// Stand-in of the game's language table, for running the mod here: the runner fills it from each
// mod's en_us.json.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: adds the entries of a language file. */
    public void putAll(Map<String, String> more) {
        entries.putAll(more);
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
