// Stand-in of the game's platform helpers, for running the mod here: it opens nothing and records
// each URI and file it is asked to open.
package net.minecraft.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class Util {
    private static final OS PLATFORM = new OS();

    private Util() {}

    public static OS getPlatform() {
        return PLATFORM;
    }

    public static class OS {
        /** Stand-in only: what was opened, for the runner. */
        public final List<String> opened = new ArrayList<>();

        public void openUri(String uri) {
            opened.add(uri);
        }

        public void openFile(File file) {
            opened.add(file.getPath());
        }
    }
}
