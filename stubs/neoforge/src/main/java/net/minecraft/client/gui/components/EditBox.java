// Stand-in for Minecraft's EditBox: a one-line text field; not the real class.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * There is no cursor or selection: typing always appends at the end, and only key 259 edits, by
 * removing the last character. Minecraft's field edits at a cursor, filters characters and handles
 * many keys. The message argument is dropped, and render draws a plain filled box without
 * Minecraft's border.
 */
public class EditBox implements GuiEventListener, Renderable, NarratableEntry {
    private final Font font;
    private int x, y;
    private final int width, height;
    private String value = "";
    private Component hint;
    private int maxLength = 32, textColor = 0xFFE0E0E0;
    private boolean visible = true, focused, canLoseFocus = true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setHint(Component hint) { this.hint = hint; }
    public void setTextColor(int color) { this.textColor = color; }
    public void setCanLoseFocus(boolean canLoseFocus) { this.canLoseFocus = canLoseFocus; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null) responder.accept(this.value);
    }

    @Override
    public void setFocused(boolean focused) { this.focused = focused || !canLoseFocus && this.focused; }

    public boolean isFocused() { return focused; }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        boolean inside = visible && event.x() >= x && event.x() < x + width && event.y() >= y && event.y() < y + height;
        setFocused(inside);
        return inside;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!visible || !focused || event.key() != 259 || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!visible || !focused) return false;
        setValue(value + Character.toString(event.codepoint()));
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        if (!visible) return;
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        if (value.isEmpty() && hint != null) graphics.drawString(font, hint.getString(), x + 4, y + 3, 0xFF808080, false);
        else graphics.drawString(font, value, x + 4, y + 3, textColor, false);
    }
}
