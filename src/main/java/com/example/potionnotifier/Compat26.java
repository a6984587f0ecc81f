package com.example.potionnotifier;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

/**
 * Compatibility shim.
 *
 * API differences between Minecraft versions are detected and called via
 * reflection (`invoke1`), so the same code works with either API.
 */
public final class Compat26 {
    private Compat26() {}

    // --- reflection helpers ---

    /** Calls a method 'name' with 1 argument using the actual argument type.
     *  Tries all methods with a matching name and parameter count, since the
     *  method may be overloaded (e.g. openUri(String) + openUri(URI)). */
    private static boolean invoke1(final Object target, final String name, final Object arg) {
        // getMethods lists only public methods, inherited ones included, in no fixed order, so
        // with several matching overloads any one of them may run first.
        for (final java.lang.reflect.Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != 1) continue;
            // The match uses the argument's runtime class, so a primitive parameter never matches
            // a boxed argument; a null argument is tried on every overload.
            if (arg != null && !m.getParameterTypes()[0].isAssignableFrom(arg.getClass())) continue;
            try {
                // Any failure moves on to the next overload, including an exception thrown from
                // inside the called method.
                m.invoke(target, arg);
                return true;
            } catch (final Throwable ignored) {
                // trying other overloads
            }
        }
        // False means no overload with this name accepted the argument and ran without throwing.
        return false;
    }

    // --- Minecraft ---

    /** mc.setScreenAndShow(screen), falling back to mc.setScreen(screen); a null screen closes the open one. */
    public static void openScreen(final Minecraft mc, final Screen screen) {
        if (mc == null) return;
        // setScreen is tried only when setScreenAndShow is absent or threw.
        if (invoke1(mc, "setScreenAndShow", screen)) return;
        invoke1(mc, "setScreen", screen);
    }

    /** Checks `mc.gui.screen()`, falling back to the `mc.screen` field. */
    public static boolean hasScreenOpen(final Minecraft mc) {
        try {
            // mc.gui.screen()
            final Object gui = mc.getClass().getField("gui").get(mc);
            // A null gui makes this throw, which also sends the check to the field fallback.
            return gui.getClass().getMethod("screen").invoke(gui) != null;
        } catch (final Throwable ignored) {
            try {
                // mc.screen
                return mc.getClass().getField("screen").get(mc) != null;
            } catch (final Throwable ignored2) {
                // If neither accessor can be reached, the result is "no screen open".
                return false;
            }
        }
    }

    // --- KeyMapping ---

    /**
     * Looks up the keyboard InputConstants.Type constant via reflection,
     * trying several known class and field names.
     */
    public static InputConstants.Type keyType() {
        // Candidates are tried in order and the first that resolves wins.
        final String[][] candidates = {
                {"com.mojang.blaze3d.platform.InputConstants$Type", "KEYSYM"},
                {"com.mojang.blaze3d.platform.InputConstants$Type", "KEYBOARD"},
                {"net.minecraft.client.input.InputConstants$Type", "KEYSYM"}
        };
        for (final String[] c : candidates) {
            try {
                final Class<?> cls = Class.forName(c[0]);
                // The field is static, hence get(null); a value of another type fails the cast and
                // the next candidate is tried.
                return (InputConstants.Type) cls.getField(c[1]).get(null);
            } catch (final Throwable ignored) {
                // try next
            }
        }
        // This is the only helper here that throws instead of silently doing nothing.
        throw new IllegalStateException("InputConstants.Type not found");
    }

    // --- Util ---

    /**
     * Opens a URI via Util.getPlatform().openUri(...), picking whichever
     * overload accepts a String.
     *
     * Fallback: Blaze3D.openUri(URI).
     */
    public static void openUri(final String url) {
        try {
            final Object plat = Class.forName("net.minecraft.util.Util")
                    .getMethod("getPlatform").invoke(null);
            // Passing a String restricts the match to overloads whose parameter accepts a String.
            if (invoke1(plat, "openUri", url)) return;
        } catch (final Throwable ignored) {
            // next
        }
        try {
            // A malformed url makes URI.create throw; the exception is swallowed and nothing
            // opens.
            final Object uri = java.net.URI.create(url);
            Class.forName("com.mojang.blaze3d.Blaze3D")
                    .getMethod("openUri", java.net.URI.class).invoke(null, uri);
        } catch (final Throwable ignored) {
            // nothing else
        }
    }

    /**
     * Opens a local path via Util.getPlatform().openFile(File),
     * falling back to Blaze3D.openPath(Path).
     */
    public static void openPath(final Path path) {
        try {
            final Object plat = Class.forName("net.minecraft.util.Util")
                    .getMethod("getPlatform").invoke(null);
            // getMethod needs an exact File parameter, so a Path overload here is not found.
            plat.getClass().getMethod("openFile", java.io.File.class)
                    .invoke(plat, path.toFile());
        } catch (final Throwable ignored) {
            try {
                Class.forName("com.mojang.blaze3d.Blaze3D")
                        .getMethod("openPath", Path.class).invoke(null, path);
            } catch (final Throwable ignored2) {
                // nothing else
            }
        }
    }

    // --- GuiGraphicsExtractor (blit) ---

    /**
     * Draws a texture via
     * GuiGraphicsExtractor.blit(RenderPipeline, Identifier, x, y, u, v, w, h, texW, texH)
     * with RenderPipelines.GUI_TEXTURED as the pipeline. The 10-parameter blit
     * is found by signature.
     *
     * Never throws (best-effort): if the pipeline or method isn't found, does nothing.
     */
    public static void blit(final GuiGraphicsExtractor gfx,
                            final Identifier texture,
                            final int x, final int y,
                            final float u, final float v,
                            final int w, final int h,
                            final int texW, final int texH) {
        try {
            // The pipeline is resolved again on every call.
            final Object pipeline = Class.forName("net.minecraft.client.renderer.RenderPipelines")
                    .getField("GUI_TEXTURED").get(null);
            for (final java.lang.reflect.Method m : gfx.getClass().getMethods()) {
                final Class<?>[] ps = m.getParameterTypes();
                // Only the name, the parameter count and the first two parameter types are
                // checked; the other eight are left to invoke.
                if (m.getName().equals("blit")
                        && ps.length == 10
                        && ps[0].isInstance(pipeline)
                        && ps[1] == Identifier.class) {
                    // Arguments are boxed here; if the types don't fit, the exception leaves the
                    // loop, so no later blit overload is tried.
                    m.invoke(gfx, pipeline, texture, x, y, u, v, w, h, texW, texH);
                    return;
                }
            }
        } catch (final Throwable ignored) {
            // best-effort: nothing is drawn
        }
    }
}
