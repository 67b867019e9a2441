// Stand-in for Minecraft's HandledScreen; not the real class.
package net.minecraft;

import java.util.List;

public abstract class class_465<T extends class_1703> extends class_437 {
    protected int field_2792 = 176, field_2779 = 166, field_25270, field_25268 = 6, field_2776, field_2800;
    protected final T field_2797;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        field_2797 = handler;
    }
    @Override protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }
    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);
    /**
     * Draws no title or inventory labels and no slot highlight, unlike Minecraft's HandledScreen.
     */
    @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        method_2389(g, delta, mouseX, mouseY);
        super.method_25394(g, mouseX, mouseY, delta);
        for (class_1735 s : field_2797.field_7761) {
            if (s.method_7682() && !s.method_7677().method_7960()) g.method_51427(s.method_7677(), field_2776 + s.field_7873, field_2800 + s.field_7872);
        }
        if (!field_2797.method_34255().method_7960()) g.method_51427(field_2797.method_34255(), mouseX - 8, mouseY - 8);
    }
    protected void method_2380(class_332 g, int mouseX, int mouseY) {
        if (!field_2797.method_34255().method_7960()) return;
        for (class_1735 s : field_2797.field_7761) {
            int x = field_2776 + s.field_7873, y = field_2800 + s.field_7872;
            if (!s.method_7677().method_7960() && mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16)
                g.method_51434(field_22793, List.of(s.method_7677().method_7964()), mouseX, mouseY);
        }
    }
    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 type) {
        // Calls the handler directly, where Minecraft sends the click through the interaction
        // manager to the server.
        field_2797.method_7593(slotId, button, type, field_22787.field_1724);
    }
    @Override public void method_25419() {
        field_2797.method_7595(field_22787.field_1724);
        super.method_25419();
    }
}
