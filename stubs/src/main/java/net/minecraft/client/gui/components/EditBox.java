// Stand-in of the game's text field, for running the mod here: typing appends, Backspace deletes
// the last character, and each change goes to the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        if (responder != null) {
            responder.accept(value);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent input) {
        // Appends at the end with no length limit here, while the game's field inserts at the
        // cursor and by default stops at 32 characters.
        setValue(value + Character.toString(input.codepoint()));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // 259 is GLFW's Backspace.
        if (input.key() != 259 || value.isEmpty()) {
            return false;
        }
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.fill(x, y, x + width, y + height, 0xFF000000);
        context.text(null, value, x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
