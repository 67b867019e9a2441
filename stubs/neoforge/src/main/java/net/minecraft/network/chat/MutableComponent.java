// Stand-in for Minecraft's MutableComponent: literal or translatable text with styles and siblings; not the real class.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final Set<ChatFormatting> styles = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    /** args == null: literal text; else a translation key and its arguments. */
    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(String s) { return append(Component.literal(s)); }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        styles.addAll(List.of(formats));
        return this;
    }

    public boolean isBold() { return styles.contains(ChatFormatting.BOLD); }
    public List<Component> getSiblings() { return siblings; }

    /** This component's own text, without its siblings. */
    public String getContents() {
        if (args == null) return text;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        // Arguments are already strings, so %d becomes %s; for example, "%d items" with 3 gives "3
        // items".
        String format = Language.getInstance().getOrDefault(text).replace("%d", "%s");
        try {
            return String.format(format, shown);
        } catch (RuntimeException e) {
            return format;
        }
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(getContents());
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    @Override
    public String toString() { return getString(); }
}
