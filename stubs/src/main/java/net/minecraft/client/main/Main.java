// Stand-in of the game's start and Fabric Loader, for running the mod here. It creates the game
// with a player in a world, loads each mod's en_us.json, reads fabric.mod.json from the classpath,
// starts every client entrypoint, then takes one command a line from standard input (see README).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import net.minecraft.world.effect.MobEffectInstance;

public final class Main {
    private static final Gson GSON = new Gson();
    private static double mouseX;
    private static double mouseY;

    private Main() {}

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(".");
        // Only --gameDir is read here, while the game's own start takes many more options.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[i + 1]);
            }
        }
        start(gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.print(command(line));
            System.out.flush();
        }
    }

    /** Creates the game and starts the mods on the classpath; each call starts a new game. */
    public static Minecraft start(Path gameDir) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        ClientTickEvents.END_CLIENT_TICK.handlers().clear();
        HudElementRegistry.ELEMENTS.clear();
        KeyMappingHelper.MAPPINGS.clear();
        Util.getPlatform().opened.clear();
        Minecraft client = new Minecraft();
        client.player = new LocalPlayer();
        client.level = new ClientLevel();
        ClassLoader loader = Main.class.getClassLoader();
        for (URL modFile : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod = read(modFile, JsonObject.class);
            // Only each mod's en_us.json is loaded here, once and before that mod's entrypoints
            // run, while the game loads language files for the chosen language through its
            // resource manager.
            URL lang = loader.getResource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
            if (lang != null) {
                Language.getInstance().putAll(read(lang, new TypeToken<Map<String, String>>() {}.getType()));
            }
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints != null && entrypoints.has("client")) {
                // Each client entry must be a plain class name here, while Fabric Loader also
                // accepts an object with an adapter and a value, and field or method references.
                for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                    Class<?> type = Class.forName(entrypoint.getAsString());
                    ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        }
        return client;
    }

    private static <T> T read(URL url, java.lang.reflect.Type type) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        }
    }

    /** Runs one command and returns what it prints, with a line for each sound played and each thing opened. */
    public static String command(String line) {
        Minecraft client = Minecraft.getInstance();
        Screen screen = client.screen;
        String[] words = line.trim().split("\\s+");
        StringBuilder out = new StringBuilder();
        try {
            switch (words[0]) {
                case "effect" -> client.player.addEffect(new MobEffectInstance(
                        BuiltInRegistries.MOB_EFFECT.get(Identifier.parse(words[1])),
                        Integer.parseInt(words[2]) * 20,
                        words.length > 3 ? Integer.parseInt(words[3]) : 0));
                case "tick" -> {
                    int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    for (int i = 0; i < ticks; i++) {
                        client.player.tickEffects();
                        for (ClientTickEvents.EndTick handler : ClientTickEvents.END_CLIENT_TICK.handlers()) {
                            handler.onEndTick(client);
                        }
                    }
                }
                case "key" -> {
                    KeyEvent key = new KeyEvent(Integer.parseInt(words[1]), 0, 0);
                    if (screen != null) {
                        screen.keyPressed(key);
                    } else {
                        KeyMappingHelper.MAPPINGS.stream().filter(mapping -> mapping.matches(key)).forEach(KeyMapping::click);
                    }
                }
                case "type" -> line.trim().substring(4).trim().codePoints()
                        .forEach(c -> screen.charTyped(new CharacterEvent(c, 0)));
                case "click" -> {
                    screen.mouseClicked(mouse(words), false);
                    screen.mouseReleased(mouse(words));
                }
                case "press" -> screen.mouseClicked(mouse(words), false);
                case "drag" -> {
                    double fromX = mouseX;
                    double fromY = mouseY;
                    MouseButtonEvent to = mouse(words);
                    screen.mouseDragged(to, to.x() - fromX, to.y() - fromY);
                }
                case "release" -> screen.mouseReleased(mouse(words));
                case "scroll" -> {
                    MouseButtonEvent at = mouse(words);
                    screen.mouseScrolled(at.x(), at.y(), 0, Double.parseDouble(words[3]));
                }
                case "render" -> {
                    GuiGraphicsExtractor context = new GuiGraphicsExtractor();
                    for (HudElement element : HudElementRegistry.ELEMENTS.values()) {
                        element.render(context, 1.0F);
                    }
                    if (screen != null) {
                        screen.extractRenderState(context, (int) mouseX, (int) mouseY, 1.0F);
                    }
                    out.append("screen ").append(screen == null ? "none" : screen.getClass().getName()).append('\n');
                    context.calls.forEach(call -> out.append(call).append('\n'));
                }
                default -> out.append("unknown command: ").append(line).append('\n');
            }
        } catch (RuntimeException e) {
            out.append("error: ").append(e).append('\n');
        }
        client.getSoundManager().played.forEach(sound -> out.append("sound ").append(sound).append('\n'));
        client.getSoundManager().played.clear();
        Util.getPlatform().opened.forEach(opened -> out.append("open ").append(opened).append('\n'));
        Util.getPlatform().opened.clear();
        return out.toString();
    }

    private static MouseButtonEvent mouse(String[] words) {
        mouseX = Double.parseDouble(words[1]);
        mouseY = Double.parseDouble(words[2]);
        return new MouseButtonEvent(mouseX, mouseY, 0);
    }
}
