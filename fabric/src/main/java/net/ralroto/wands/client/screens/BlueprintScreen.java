/*
 * Shows a blueprint editor: a name field, a scrolling list of the blueprint's block groups with
 * one replacement slot per visible row, and a button that stores the wand's copy buffer into the
 * blueprint. The blueprint stack held by the menu is the working copy; each edit is written into
 * it, mirrored onto the player's main-hand blueprint, and reported to the server through a
 * numbered blueprint action. Row r of the list pairs group scrollOffset + r with replacement slot
 * r, so after every slot click, release or drag the slots are read back into the blueprint.
 * Scrolling and group refreshes both pass the offset to the menu so its rows stay in step with the
 * drawn list.
 */
package net.ralroto.wands.client.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_465;
import net.ralroto.wands.client.gui.Btn;
import net.ralroto.wands.client.render.ClientRender;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.compat.RcId;
import net.ralroto.wands.items.BlueprintItem;
import net.ralroto.wands.menues.BlueprintMenu;
import net.ralroto.wands.networking.ClientNetworking;

/**
 * The whole panel is 176 by 210; the top 114 pixels hold the name field and the list of 4 rows of
 * 20 pixels (80 high), and the rest shows the lower part of the shared chest texture.
 */
public class BlueprintScreen extends class_465<BlueprintMenu> {
    private static final RcId TEXTURE = RcId.withDefaultNamespace("textures/gui/container/generic_54.png");

    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 210;
    private static final int TOP_HEIGHT = 114;

    private static final int LIST_X_REL = 7;
    private static final int LIST_Y_REL = 26;
    private static final int LIST_W = 162;
    private static final int ROW_H = 20;
    private static final int VISIBLE_ROWS = 4;
    private static final int LIST_H = VISIBLE_ROWS * ROW_H;

    private static final int NAME_X_REL = 7;
    private static final int NAME_Y_REL = 6;
    private static final int NAME_W = 104;
    private static final int NAME_H = 14;

    private String nameText = "";
    private class_342 nameBox;
    private int scrollOffset = 0;

    private List<BlueprintItem.BlockGroup> blockGroups = new ArrayList<>();
    private Btn btnSaveCopy;

    public BlueprintScreen(BlueprintMenu handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // Places the second label 94 pixels above the bottom edge, 116 for a height of 210, and
        // the first label at -999 on x.
        this.field_2792 = IMAGE_WIDTH;
        this.field_2779 = IMAGE_HEIGHT;
        this.field_25270 = this.field_2779 - 94;
        this.field_25268 = -999;
    }

    @Override
    public void method_25426() {
        // The superclass sets the left and top offsets that the name box and button positions
        // below are based on, so it must run first.
        super.method_25426();

        class_1799 bp = this.field_2797.blueprint;

        nameText = BlueprintItem.getBlueprintName(bp);
        nameBox = new class_342(
            this.field_22793,
            this.field_2776 + NAME_X_REL,
            this.field_2800 + NAME_Y_REL,
            NAME_W, NAME_H,
            Compat.translatable("screen.wands.blueprint.name_placeholder"));
        // Caps the name at 32 characters.
        nameBox.method_1880(32);
        nameBox.method_1852(nameText);
        nameBox.method_47404(Compat.translatable("screen.wands.blueprint.name_placeholder"));
        nameBox.method_1868(0xFFFFFFFF);
        nameBox.method_1856(true);
        // Every edit stores the text, writes it into the menu's blueprint, mirrors it to the held
        // item and sends action 2 with the new name, so the server hears of each keystroke, not
        // only the final name.
        nameBox.method_1863(newName -> {
            nameText = newName;
            BlueprintItem.setBlueprintName(this.field_2797.blueprint, newName);
            syncMainHandBlueprint();
            ClientNetworking.SendBlueprintAction(2, newName, "");
        });
        this.method_37063(nameBox);

        // Groups are loaded before the first frame so the list and the menu's row count agree from
        // the start.
        refreshGroups();

        // ── Save to Copy Buffer button (inline, top right) ────────────────────
        btnSaveCopy = new Btn(
                this.field_2776 + 114,
                this.field_2800 + 6,
                55, 14,
                Compat.translatable("screen.wands.blueprint.save_copy"),
                (mx, my) -> {
                    // Does nothing when there is no wand or its buffer is empty; the render method
                    // also greys the button out in that state.
                    if (ClientRender.wand != null && !ClientRender.wand.copy_paste_buffer.isEmpty()) {
                        BlueprintItem.saveCopyBufferToBlueprint(this.field_2797.blueprint, ClientRender.wand.copy_paste_buffer);
                        // The id is fetched after the buffer is saved, then made the wand's active
                        // blueprint, before action 0 is sent and the list is rebuilt from the new
                        // contents.
                        String id = BlueprintItem.getOrCreateId(this.field_2797.blueprint);
                        syncMainHandBlueprint();
                        ClientRender.wand.setActiveBlueprintId(id);
                        ClientNetworking.SendBlueprintAction(0, "", "");
                        refreshGroups();
                    }
                });
        btnSaveCopy.centerText = true;
        btnSaveCopy.withTooltip(
                Compat.translatable("tooltip.wands.blueprint.save_copy"),
                Compat.translatable("tooltip.wands.blueprint.save_copy_desc"));
    }

    /**
     * Writes the menu blueprint's tag onto the main-hand stack so the held item matches the edits;
     * nothing happens if there is no player or the main hand holds something other than a
     * BlueprintItem.
     */
    private void syncMainHandBlueprint() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) {
            class_1799 mainHand = mc.field_1724.method_6047();
            if (mainHand.method_7909() instanceof BlueprintItem) {
                class_2487 bpTag = BlueprintItem.getBlueprintTag(this.field_2797.blueprint).method_10553();
                BlueprintItem.saveBlueprintTag(mainHand, bpTag);
            }
        }
    }

    /**
     * Rebuilds the group list from the blueprint and clamps the offset to the new size, e.g. 5
     * groups at offset 3 give a maximum of 1, so the offset drops to 1; with 4 or fewer groups it
     * becomes 0.
     */
    private void refreshGroups() {
        blockGroups = new ArrayList<>(BlueprintItem.getBlockGroups(this.field_2797.blueprint));
        int maxScroll = Math.max(0, blockGroups.size() - VISIBLE_ROWS);
        if (scrollOffset > maxScroll)
            scrollOffset = maxScroll;
        this.field_2797.updateRowCount(scrollOffset);
    }

    /**
     * Reads back only the slots that currently show a group, e.g. 6 groups at offset 4 give min(4,
     * 2) = 2 rows.
     */
    private void syncFromSlotsToBlueprint() {
        int maxRows = Math.min(VISIBLE_ROWS, Math.max(0, blockGroups.size() - scrollOffset));
        boolean changed = false;
        for (int r = 0; r < maxRows; r++) {
            int idx = scrollOffset + r;
            BlueprintItem.BlockGroup g = blockGroups.get(idx);

            class_1799 slotStack = this.field_2797.replacementInventory.method_5438(r);

            // An empty slot, a stack with no block form, or the original block itself all count as
            // the no-replacement block, so putting the same block back clears the replacement.
            class_2248 newRepl = slotStack.method_7960() ? class_2246.field_10124
                    : class_2248.method_9503(slotStack.method_7909());
            if (newRepl == null || newRepl == g.originalBlock)
                newRepl = class_2246.field_10124;

            // A null replacement on the group is treated as the no-replacement block too, so null
            // and that block don't differ.
            class_2248 oldRepl = g.replacementBlock == null ? class_2246.field_10124 : g.replacementBlock;
            // Only real changes are saved and sent as action 1 with the original id and the
            // replacement id, which is empty when the replacement is cleared.
            if (newRepl != oldRepl) {
                BlueprintItem.setReplacement(this.field_2797.blueprint, g.originalBlock, newRepl);
                String origId = Compat.getBlockId(g.originalBlock);
                String replId = newRepl != class_2246.field_10124 ? Compat.getBlockId(newRepl) : "";
                ClientNetworking.SendBlueprintAction(1, origId, replId);
                changed = true;
            }
        }
        // The held item, wand render and list are refreshed once after the loop, not once per
        // changed row.
        if (changed) {
            syncMainHandBlueprint();
            if (ClientRender.wand != null)
                ClientRender.wand.force_render = true;
            refreshGroups();
        }
    }

    // ── render ────────────────────────────────────────────────────────────────

    @Override
    protected void method_2389(class_332 gui, float delta, int mouseX, int mouseY) {
        // Centres the panel on the screen.
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;

        // Drawn in two parts: 114 rows from the top of the texture, then 96 rows starting at v =
        // 126, which together fill the 210-pixel height.
        Compat.blit(gui, TEXTURE,
         x, y, 
         0.0F, 0.0F, 
         this.field_2792, TOP_HEIGHT, 
         256, 256);
        Compat.blit(gui, TEXTURE,
         x, y + TOP_HEIGHT, 
         0.0F, 126.0F, 
         this.field_2792, 96, 
         256, 256);

        // Covers the texture's slot grid in the upper part with a plain fill so only the custom
        // list shows there.
        gui.method_25294(x + 6, y + 5, x + this.field_2792 - 6, y + TOP_HEIGHT - 2, 0xFFC6C6C6);

        int lx = x + LIST_X_REL;
        int ly = y + LIST_Y_REL;

        // list background
        gui.method_25294(lx - 1, ly - 1, lx + LIST_W + 1, ly + LIST_H + 1, 0xFF373737);
        gui.method_25294(lx, ly, lx + LIST_W, ly + LIST_H, 0xFF222222);

        if (blockGroups.isEmpty()) {
            String emptyMsg = Compat.translatable("screen.wands.blueprint.empty_hint").getString();
            int ew = this.field_22793.method_1727(emptyMsg);
            gui.method_51433(this.field_22793, emptyMsg,
                    lx + (LIST_W - ew) / 2, ly + LIST_H / 2 - 4, 0xFF999999, false);
        } else {
            // Draws at most 4 rows, fewer when the offset is near the end of the list.
            int maxRows = Math.min(VISIBLE_ROWS, blockGroups.size() - scrollOffset);
            for (int r = 0; r < maxRows; r++) {
                int idx = scrollOffset + r;
                BlueprintItem.BlockGroup group = blockGroups.get(idx);
                int ry = ly + r * ROW_H;

                // Colour alternates by the group's index, not the row, so stripes stay attached to
                // groups while scrolling.
                int rowBg = (idx % 2 == 0) ? 0xFF2C2C2C : 0xFF252525;
                // The row fill stops 6 pixels short of the list edge, leaving room for the scroll
                // bar.
                gui.method_25294(lx, ry, lx + LIST_W - 6, ry + ROW_H - 1, rowBg);

                // Original block icon
                class_1799 origStack = new class_1799(group.originalBlock.method_8389());
                int origIconX = lx + 2;
                int origIconY = ry + 2;
                gui.method_51427(origStack, origIconX, origIconY);

                // Count and name text
                class_2248 effectiveBlock = group.getEffectiveBlock();
                // A row counts as replaced only if its replacement is set, is not the
                // no-replacement block and differs from the original.
                boolean isReplaced = group.replacementBlock != null
                        && group.replacementBlock != class_2246.field_10124
                        && group.replacementBlock != group.originalBlock;

                // The label reads the count and the effective block's name, e.g. "12x " plus the
                // name, so a replaced row names its replacement.
                String countPrefix = group.count + "x ";
                String blockLabel = Compat
                        .translatable(effectiveBlock.method_63499())
                        .getString();
                String fullText = countPrefix + blockLabel;

                int nameX = lx + 21;
                int nameY = ry + 6;
                // 162 - 6 - 20 - 18 - 20 leaves 98 pixels of text before the arrow and slot.
                int maxTextW = LIST_W - 6 - 20 - 18 - 20; // origIcon + slot + margins
                String trimmed = this.field_22793.method_27523(fullText, maxTextW);
                int labelColor = isReplaced ? 0xFF55FF55 : 0xFFDDDDDD; // Green if replaced
                gui.method_51433(this.field_22793, trimmed, nameX, nameY, labelColor, false);

                // Replacement slot
                gui.method_51433(this.field_22793, "->", lx + LIST_W - 38, ry + 6, isReplaced ? 0xFFFFFF55 : 0xFF888888, false);

                // The 18-pixel slot frame runs from lx + 137 to lx + 155, just left of the scroll
                // bar at lx + 157.
                int slotX = lx + LIST_W - 25;
                int slotY = ry + 1;
                boolean slotHovered = mouseX >= slotX && mouseX < slotX + 18 && mouseY >= slotY && mouseY < slotY + 18;
                
                // Draw active replacement slot
                int slotBorder = slotHovered ? 0xFFFFFFFF : isReplaced ? 0xFF44AA44 : 0xFF666666;
                // Only the frame is drawn here; the item in the slot is drawn by the menu's own
                // slot rendering.
                gui.method_25294(slotX, slotY, slotX + 18, slotY + 18, slotBorder);
                gui.method_25294(slotX + 1, slotY + 1, slotX + 17, slotY + 17, 0xFF181818);
            }

            // Scroll bar
            int sbX = lx + LIST_W - 5;
            gui.method_25294(sbX, ly, sbX + 5, ly + LIST_H, 0xFF151515);
            if (blockGroups.size() > VISIBLE_ROWS) {
                int maxScroll = blockGroups.size() - VISIBLE_ROWS;
                // Thumb height scales with the visible fraction but is at least 10; with 10 groups
                // it is 80 * 4 / 10 = 32, and at offset 3 of a maximum 6 it sits (80 - 32) * 3 / 6
                // = 24 pixels down.
                int thumbH = Math.max(10, LIST_H * VISIBLE_ROWS / blockGroups.size());
                int thumbY = ly + (LIST_H - thumbH) * scrollOffset / maxScroll;
                gui.method_25294(sbX + 1, thumbY, sbX + 4, thumbY + thumbH, 0xFF888888);
            }
        }
    }

    @Override
    public void method_25394(class_332 gui, int mouseX, int mouseY, float delta) {
        // The superclass draws the background and slots first, so the button and tooltips end up
        // on top.
        super.method_25394(gui, mouseX, mouseY, delta);
        int x = this.field_2776, y = this.field_2800;

        // Copy-buffer button — active when buffer is non-empty
        boolean hasCopy = ClientRender.wand != null && !ClientRender.wand.copy_paste_buffer.isEmpty();
        btnSaveCopy.disabled = !hasCopy;
        // The button is moved to the current panel offset each frame rather than only at creation.
        btnSaveCopy.x = x + 114;
        btnSaveCopy.y = y + 6;
        btnSaveCopy.render(gui, this.field_22793, mouseX, mouseY);


        // Row tooltips
        int lx = x + LIST_X_REL;
        int ly = y + LIST_Y_REL;

        class_2561 hoveredTooltip = null;
        class_1799 hoveredOrigStack = class_1799.field_8037;

        // Tests the same row geometry the background pass uses, so the hover areas line up with
        // the icons and slots drawn there.
        if (!blockGroups.isEmpty()) {
            int maxRows = Math.min(VISIBLE_ROWS, blockGroups.size() - scrollOffset);
            for (int r = 0; r < maxRows; r++) {
                int idx = scrollOffset + r;
                BlueprintItem.BlockGroup group = blockGroups.get(idx);
                int ry = ly + r * ROW_H;

                int origIconX = lx + 2;
                int origIconY = ry + 2;
                if (mouseX >= origIconX && mouseX < origIconX + 16 && mouseY >= origIconY && mouseY < origIconY + 16) {
                    hoveredOrigStack = new class_1799(group.originalBlock.method_8389());
                }

                int slotX = lx + LIST_W - 25;
                int slotY = ry + 1;
                boolean isReplaced = group.replacementBlock != null
                        && group.replacementBlock != class_2246.field_10124
                        && group.replacementBlock != group.originalBlock;
                // The replacement-slot hint shows only for rows without a replacement.
                if (!isReplaced && mouseX >= slotX && mouseX < slotX + 18 && mouseY >= slotY && mouseY < slotY + 18) {
                    hoveredTooltip = Compat.translatable("tooltip.wands.blueprint.replacement_slot");
                }
            }
        }

        // Only one tooltip is shown: the button's first, then the hovered original block's name,
        // then the slot hint.
        if (btnSaveCopy.shouldShowTooltip(mouseX, mouseY)) {
            Compat.renderComponentTooltip(gui, this.field_22793, 
                    btnSaveCopy.getTooltipLines(), mouseX, mouseY);
        } else if (!hoveredOrigStack.method_7960()) {
            Compat.renderComponentTooltip(gui, this.field_22793, 
                    List.of(hoveredOrigStack.method_7964()), mouseX, mouseY);
        } else if (hoveredTooltip != null) {
            Compat.renderComponentTooltip(gui, this.field_22793, 
                    List.of(hoveredTooltip), mouseX, mouseY);
        }

        // Draws the tooltip of the slot under the mouse last.
        method_2380(gui, mouseX, mouseY);
    }

    // ── mouse / keyboard ──────────────────────────────────────────────────────

    boolean is_hovering(final int x, final int y, final int w, final int h, double mouse_x, double mouse_y) {
        mouse_x -= this.field_2776;
        mouse_y -= this.field_2800;
        return mouse_x >= (x - 1) && mouse_x < (x + w + 1) && mouse_y >= (y - 1) && mouse_y < (y + h + 1);
    }

    /**
     * Returns the first menu slot whose area contains the point and whose method_7682 check
     * passes, or null if none does.
     */
    public final class_1735 find_slot(final double x, final double y) {
        for (int i = 0; i < this.field_2797.field_7761.size(); i++) {
            final class_1735 slot = this.field_2797.field_7761.get(i);
            if (is_hovering(slot.field_7873, slot.field_7872, 16, 16, x, y) && slot.method_7682()) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        final int mouse_x = (int) click.comp_4798();
        final int mouse_y = (int) click.comp_4799();
        final int mouse_button = Compat.mouseButton(click.method_74245());
        final boolean has_shift_down = click.method_74239();

        // Name text box focus
        if (nameBox != null) {
            // A click inside the name box focuses it and is passed on to it; a right-click empties
            // it first.
            int nx = nameBox.method_46426(), ny = nameBox.method_46427();
            if (mouse_x >= nx && mouse_x < nx + nameBox.method_25368() && mouse_y >= ny
                    && mouse_y < ny + nameBox.method_25364()) {
                if (mouse_button == 1)
                    nameBox.method_1852("");
                this.method_25395(nameBox);
                nameBox.method_25365(true);
                nameBox.method_25402(click, doubled);
                return true;
            }
            // A click anywhere else drops focus from the name box so typed keys go back to the
            // screen.
            nameBox.method_25365(false);
            if (this.method_25399() == nameBox)
                this.method_25395(null);
        }

        // Save Copy Button
        if (btnSaveCopy.click(mouse_x, mouse_y))
            return true;

        // Normal slot click
        final class_1735 slot = find_slot(mouse_x, mouse_y);
        if (slot != null) {
            // Shift with the left button uses a different click type than a plain left or right
            // click; the middle button uses a third.
            switch (mouse_button) {
                case 0:
                    if (has_shift_down) {
                        method_2383(slot, slot.field_7874, mouse_button, class_1713.field_7794);
                    } else {
                        method_2383(slot, slot.field_7874, mouse_button, class_1713.field_7790);
                    }
                    break;
                case 1:
                    method_2383(slot, slot.field_7874, mouse_button, class_1713.field_7790);
                    break;
                case 2:
                    method_2383(slot, slot.field_7874, mouse_button, class_1713.field_7796);
                    break;
            }
            // The slot click may have changed a replacement slot, so the blueprint is updated
            // right after.
            syncFromSlotsToBlueprint();
        } else if (mouse_button == 1) {
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null) {
                // A right-click away from all slots clears the stack the player is carrying.
                Compat.set_carried(client.field_1724, this.field_2797, class_1799.field_8037);
            }
        }
        // Every press is reported as handled, so the superclass never sees it.
        return true;
    }
    
    @Override
    public boolean method_25406(class_11909 click) {
        final int mouse_x = (int) click.comp_4798();
        final int mouse_y = (int) click.comp_4799();
        final int mouse_button = Compat.mouseButton(click.method_74245());
        if (mouse_button == 0 ) {
            final class_1735 slot = find_slot(mouse_x, mouse_y);
            // On left release over a slot with id below 4 while holding a stack, a second plain
            // click is performed there and the slots are synced back.
            if (slot != null && slot.field_7874 < VISIBLE_ROWS) {
               class_310 client = class_310.method_1551();
               class_1799 carried = Compat.get_carried(client.field_1724, this.field_2797);
                if ( !carried.method_7960()) {
                    method_2383(slot, slot.field_7874, mouse_button, class_1713.field_7790);
                    syncFromSlotsToBlueprint();
                }
            }
        }
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double offset_x, double offset_y) {
        final int mouseX = (int) click.comp_4798();
        final int mouseY = (int) click.comp_4799();
        final int mouseButton = Compat.mouseButton(click.method_74245());
        
        final class_1735 slot = this.find_slot(mouseX, mouseY);
        if (slot != null && slot.field_7874 < VISIBLE_ROWS) {
            class_310 client = class_310.method_1551();
            class_1799 itemStack = Compat.get_carried(client.field_1724, this.field_2797);
            // Dragging a carried stack over an empty slot with id below 4 fills it, one click per
            // slot reached.
            if (!itemStack.method_7960() && slot.method_7677().method_7960()) {
                method_2383(slot, slot.field_7874, mouseButton, class_1713.field_7789);
                syncFromSlotsToBlueprint();
            }
        }
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (blockGroups.size() > VISIBLE_ROWS) {
            int maxScroll = blockGroups.size() - VISIBLE_ROWS;
            // Scrolling down moves the offset up by one, clamped to the range 0 to size minus 4.
            if (scrollY < 0)
                scrollOffset = Math.min(maxScroll, scrollOffset + 1);
            else if (scrollY > 0)
                scrollOffset = Math.max(0, scrollOffset - 1);
            this.field_2797.updateRowCount(scrollOffset);
            // The new offset goes to the menu and to the server as action 5, so both sides show
            // the same groups in the 4 slots.
            ClientNetworking.SendBlueprintAction(5, String.valueOf(scrollOffset), "");
            return true;
        }
        // With 4 or fewer groups there is nothing to scroll, so the event goes to the superclass.
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int keyCode = input.comp_4795();
        // While the name box is focused it takes every key, so ordinary keys are not handled by
        // the screen.
        if (nameBox != null && nameBox.method_25370()) {
            // Any of these three key codes ends editing: focus is dropped and the key is consumed,
            // so it doesn't reach the superclass.
            if (keyCode == 256 || keyCode == 257 || keyCode == 335) {
                nameBox.method_25365(false);
                if (this.method_25399() == nameBox)
                    this.method_25395(null);
                return true;
            }
            nameBox.method_25404(input);
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 event) {
        // Typed characters go to the name box only while it is focused.
        if (nameBox != null && nameBox.method_25370())
            return nameBox.method_25400(event);
        return super.method_25400(event);
    }

}
