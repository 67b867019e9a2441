package net.ralroto.wands.client.screens;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.input.MouseButtonEvent;
import net.ralroto.wands.client.render.ClientRender;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.items.BlueprintItem;
import net.ralroto.wands.networking.ClientNetworking;
import net.ralroto.wands.wand.InventoryManager;

/**
 * Lists the blueprints in the inventory, one a row; a click makes that one active.
 */
public class BlueprintSelectorScreen extends net.minecraft.client.gui.screens.Screen {
    private static final int ROW_H = 12, TOP = 30;
    private List<InventoryManager.Blueprint> blueprints = List.of();

    public BlueprintSelectorScreen() {
        super(Compat.translatable("screen.wands.blueprint_carousel.title"));
    }

    @Override
    protected void init() {
        blueprints = InventoryManager.findBlueprints(minecraft.player);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
        super.render(g, mouseX, mouseY, delta);
        g.drawString(font, title.getString(), 20, 12, 0xFFFFFFFF);
        String active = ClientRender.wand.getActiveBlueprintId();
        for (int i = 0; i < blueprints.size(); i++) {
            InventoryManager.Blueprint bp = blueprints.get(i);
            g.drawString(font, (bp.id.equals(active) ? "> " : "  ") + BlueprintItem.getDisplayLabel(bp.stack), 20, TOP + i * ROW_H, 0xFFFFFFFF);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int row = (int) Math.floor((event.y() - TOP) / ROW_H);
        if (row < 0 || row >= blueprints.size()) return false;
        ClientRender.wand.setActiveBlueprintId(blueprints.get(row).id);
        ClientNetworking.SendBlueprintAction(3, blueprints.get(row).id, "");
        onClose();
        return true;
    }
}
