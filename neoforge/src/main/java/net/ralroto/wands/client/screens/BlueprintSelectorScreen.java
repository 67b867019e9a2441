/*
 * A screen that lets the player pick the active paste source from a list. init rebuilds the rows
 * from the client wand's copy buffer and the player's blueprints each time it runs. render marks
 * the row whose id matches the wand's active blueprint id. mouseClicked maps the click's y
 * position to a row, updates the client wand, notifies the server and closes the screen.
 */
package net.ralroto.wands.client.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.item.ItemStack;
import net.ralroto.wands.WandsMod;
import net.ralroto.wands.client.render.ClientRender;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.items.BlueprintItem;
import net.ralroto.wands.networking.ClientNetworking;
import net.ralroto.wands.utils.WandUtils;
import net.ralroto.wands.wand.InventoryManager;
import net.ralroto.wands.wand.WandProps;

/**
 * Lists the copy buffer and the blueprints in the inventory, one a row, in the carousel's order; a
 * click makes that one active and puts the wand in PASTE, as releasing the carousel's key does.
 */
public class BlueprintSelectorScreen extends net.minecraft.client.gui.screens.Screen {
    /**
     * Rows are ROW_H pixels tall and start TOP pixels below the top of the screen. mouseClicked
     * uses the same values to turn a click into a row index.
     */
    private static final int ROW_H = 12, TOP = 30;
    /** Id and label of each row. */
    private final List<String[]> rows = new ArrayList<>();

    public BlueprintSelectorScreen() {
        super(Compat.translatable("screen.wands.blueprint_carousel.title"));
    }

    @Override
    protected void init() {
        // Clearing first keeps rows from doubling when init runs again, such as after a resize.
        rows.clear();
        // The copy buffer's row has the empty id, so choosing it sets the active id to "", and the
        // marker shows on it only when the active id is "". Blueprints without an id are left out.
        if (!ClientRender.wand.copy_paste_buffer.isEmpty())
            rows.add(new String[] {"", "Copied Buffer (" + ClientRender.wand.copy_paste_buffer.size() + " blocks)"});
        for (InventoryManager.Blueprint bp : InventoryManager.findBlueprints(minecraft.player))
            if (!bp.id.isEmpty()) rows.add(new String[] {bp.id, BlueprintItem.getDisplayLabel(bp.stack)});
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
        super.render(g, mouseX, mouseY, delta);
        g.drawString(font, title.getString(), 20, 12, 0xFFFFFFFF);
        if (rows.isEmpty()) g.drawString(font, Compat.translatable("wands.message.no_blueprints").getString(), 20, TOP, 0xFF999999);
        String active = ClientRender.wand.getActiveBlueprintId();
        for (int i = 0; i < rows.size(); i++)
            g.drawString(font, (rows.get(i)[0].equals(active) ? "> " : "  ") + rows.get(i)[1], 20, TOP + i * ROW_H, 0xFFFFFFFF);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Example: a click at y 55 gives (55 - 30) / 12 = 2.08, which floors to row 2. Clicks
        // above TOP give a negative row and are ignored. The x position isn't checked, so a click
        // anywhere across that band selects the row.
        int row = (int) Math.floor((event.y() - TOP) / ROW_H);
        if (row < 0 || row >= rows.size()) return false;
        ClientRender.wand.setActiveBlueprintId(rows.get(row)[0]);
        // Blueprint action 3 carries the chosen id to the server.
        ClientNetworking.SendBlueprintAction(3, rows.get(row)[0], "");
        ItemStack wand = minecraft.player.getMainHandItem();
        // The mode is switched and synced only when the player holds a wand that is not already in
        // PASTE.
        if (WandUtils.is_wand(wand) && WandProps.getMode(wand) != WandProps.Mode.PASTE) {
            WandProps.switchMode(wand, WandProps.Mode.PASTE);
            ClientNetworking.SendWand(wand);
        }
        if (!WandsMod.config.disable_info_messages)
            Compat.displayClientMessage(minecraft.player, Compat.literal("Blueprint: " + rows.get(row)[1]), true);
        onClose();
        return true;
    }
}
