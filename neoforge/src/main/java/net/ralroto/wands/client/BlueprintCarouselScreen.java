/*
 * Lets a player holding a wand choose the wand's active blueprint with one key. clientTick runs
 * each client tick while no screen is open and tracks the press in the static holdStartTick and
 * holdTriggered fields. Releasing before HOLD_THRESHOLD ticks cycles to the next blueprint,
 * holding longer opens the carousel screen, and Shift with the key opens the selector screen. The
 * carousel builds its cards once at construction, moves the selection by arrows, scroll or mouse
 * movement, and on key release calls commitSelection. commitSelection sets the active id on
 * ClientRender.wand, sends it to the server and switches the wand to paste mode.
 */
package net.ralroto.wands.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.ralroto.wands.WandsMod;
import net.ralroto.wands.client.render.ClientRender;
import net.ralroto.wands.client.screens.BlueprintSelectorScreen;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.items.BlueprintItem;
import net.ralroto.wands.items.WandItem;
import net.ralroto.wands.networking.ClientNetworking;
import net.ralroto.wands.utils.WandUtils;
import net.ralroto.wands.wand.InventoryManager;
import net.ralroto.wands.wand.WandProps;
import org.lwjgl.glfw.GLFW;

/**
 * Non-pause GUI for visually browsing and selecting blueprints.
 *
 * Hold [Blueprint] key (without Shift) to open. Scroll wheel cycles,
 * arrow keys also work. Release [Blueprint] to select & close.
 */
public class BlueprintCarouselScreen extends Screen {

    // ================================================================
    //  Entry model
    // ================================================================
    public static class CarouselEntry {
        /**
         * Compared with the wand's active blueprint id to preselect a card and draw the green
         * border, and sent to the server on commit. The buffer entry carries an empty id, and
         * inventory blueprints with an empty id are skipped, so only the buffer entry can have it.
         */
        public final String id;
        public final String name;
        public final String info;
        /**
         * Drawn as the card icon: paper for the buffer entry, the blueprint stack itself for
         * inventory entries.
         */
        public final ItemStack iconStack;

        public CarouselEntry(String id, String name, String info, ItemStack iconStack) {
            this.id = id; this.name = name; this.info = info; this.iconStack = iconStack;
        }
    }

    // ================================================================
    //  Hold-to-open state
    // ================================================================
    private static final int HOLD_THRESHOLD = 4; // ticks (~200ms)
    /**
     * GUI tick at which the current press was first seen, or -1 when no press is being tracked. It
     * is static, so it survives between ticks and is shared with the open carousel's Escape and
     * onClose handling.
     */
    private static int holdStartTick = -1;
    /**
     * Once set, the key's release is not treated as a tap.
     */
    private static boolean holdTriggered = false; // true once hold opened the GUI

    // ================================================================
    //  Layout
    // ================================================================
    private static final int VISIBLE_CARDS = 5;
    /**
     * Card sizes are in GUI pixels. Five cards need 5*84 + 4*6 = 444 pixels, or 464 with the panel
     * padding on both sides.
     */
    private static final int CARD_W = 84;
    private static final int CARD_H = 54;
    private static final int CARD_GAP = 6;
    private static final int PANEL_PADDING = 10;

    /**
     * Colors are ARGB, so the top byte is the alpha.
     */
    private static final int COLOR_SCRIM           = 0x80000000;
    private static final int COLOR_CARD_NORMAL     = 0xE6282828;
    private static final int COLOR_CARD_HIGHLIGHT  = 0xE6506880;
    private static final int COLOR_ACTIVE_BORDER   = 0xFF44CC44; // green = currently active blueprint
    private static final int COLOR_HIGHLIGHT_BORDER = 0xFFFFFFFF; // white = selected
    private static final int COLOR_HINT_TEXT        = 0xFF999999;

    // ================================================================
    //  Instance state
    // ================================================================
    private final ItemStack wand;
    /**
     * Filled once in the constructor and not rebuilt while the screen is open.
     */
    private final List<CarouselEntry> entries = new ArrayList<>();
    /**
     * Index into entries. It is kept in range by modulo arithmetic and by hover hits on visible
     * cards only.
     */
    private int selectedIndex = 0;
    /**
     * Key codes that were down on the previous tick, so a key held down moves the selection once
     * and not every tick.
     */
    private final Set<Integer> prevArrowState = new HashSet<>();
    /** The cursor at the last frame; the first frame only records it. */
    private int lastMouseX = Integer.MIN_VALUE, lastMouseY;

    /**
     * The wand stack is the main-hand stack at opening time. It is the one switched to paste mode
     * on commit.
     */
    public BlueprintCarouselScreen(ItemStack wand) {
        super(Component.empty());
        this.wand = wand;
        buildEntries();
    }

    // ================================================================
    //  Build entries list
    // ================================================================
    private void buildEntries() {
        entries.clear();
        Minecraft client = Minecraft.getInstance();

        // Copied buffer entry (with paper icon)
        int copyCount = (ClientRender.wand != null && ClientRender.wand.copy_paste_buffer != null)
                ? ClientRender.wand.copy_paste_buffer.size() : 0;
        // The buffer entry is added first, so it is always at index 0 when present.
        if (copyCount > 0) {
            entries.add(new CarouselEntry("", "Copied Buffer", copyCount + " blks",
                    new ItemStack(Items.PAPER)));
        }

        // Inventory blueprints
        if (client.player != null) {
            for (var bp : InventoryManager.findBlueprints(client.player)) {
                if (bp.id.isEmpty()) continue;
                String name = BlueprintItem.getBlueprintName(bp.stack);
                // Falls back to the stack's hover name when the blueprint has no stored name.
                if (name.isEmpty()) name = bp.stack.getHoverName().getString();
                int count = BlueprintItem.getTotalBlockCount(bp.stack);
                int[] sz = BlueprintItem.getDimensions(bp.stack);
                // For example, 120 blocks with dimensions 4, 5, 6 give "120 (4x5x6)". A zero count
                // shows "Empty" instead.
                String info = count > 0 ? count + " (" + sz[0] + "x" + sz[1] + "x" + sz[2] + ")" : "Empty";
                entries.add(new CarouselEntry(bp.id, name, info, bp.stack));
            }
        }

        // Ensure we have at least the buffer entry
        if (entries.isEmpty()) {
            // This guarantees at least one entry, so later modulo steps and the card loop never
            // see an empty list.
            entries.add(new CarouselEntry("", "Copied Buffer", "Empty", new ItemStack(Items.PAPER)));
        }

        // Set selected index to current active blueprint
        String activeId = (ClientRender.wand != null) ? ClientRender.wand.getActiveBlueprintId() : "";
        // Stays at 0 when no entry matches, for example when the active blueprint is no longer in
        // the inventory.
        selectedIndex = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).id.equals(activeId)) {
                selectedIndex = i;
                break;
            }
        }
    }

    // ================================================================
    //  Key-event consumer
    // ================================================================

    /** Whether the given wand key is consumed: always the blueprint key, arrows while in carousel */
    public static boolean consumesKey(WandsMod.WandKeys key) {
        // The blueprint key is claimed at all times, because clientTick polls it directly.
        if (key == WandsMod.WandKeys.BLUEPRINT) return true;
        Screen screen = Minecraft.getInstance().screen;
        if (screen instanceof BlueprintCarouselScreen) {
            switch (key) {
                // The four arrow wand keys are claimed only while the carousel is open, where they
                // move the selection.
                case N_INC, N_DEC, M_INC, M_DEC -> { return true; }
                default -> {}
            }
        }
        return false;
    }

    // ================================================================
    //  Client-tick hold-to-open detection
    // ================================================================

    /**
     * Per-client-tick detection of the blueprint key: tap cycles,
     * hold opens the carousel, Shift opens the selector screen.
     */
    public static void clientTick() {
        Minecraft client = Minecraft.getInstance();
        // Without a player there is nothing to act on, so any half-tracked press is dropped.
        if (client.player == null) {
            resetHold();
            return;
        }

        // If any other screen is open, don't process
        Screen screen = Minecraft.getInstance().screen;
        // While the carousel is open, its own tick handles the key, and the hold state must be
        // left as the screen set it.
        if (screen instanceof BlueprintCarouselScreen) return; // carousel manages itself
        if (screen != null) {
            // Some other GUI is open — reset
            resetHold();
            return;
        }

        // Not holding wand?
        ItemStack mainHand = client.player.getMainHandItem();
        // The press is tracked only while a wand is in the main hand. Switching away mid-press
        // discards it without a tap.
        boolean holdingWand = mainHand != null && !mainHand.isEmpty()
                && (mainHand.getItem() instanceof WandItem);
        if (!holdingWand) {
            resetHold();
            return;
        }

        long window = Compat.getWindow();
        int bpKeyCode = getBlueprintKeyCode();
        // -1 means the key has no mapping; 0 or below is treated as unbound.
        if (bpKeyCode <= 0) {
            resetHold();
            return;
        }

        boolean bpKeyPressed = Compat.isKeyDown(window, bpKeyCode);
        // Hold length is measured in GUI ticks between the first pressed tick and now.
        int currentTick = client.gui.getGuiTicks();

        if (bpKeyPressed) {
            // [Blueprint] is pressed:

            // If Shift is also held, open the SelectorScreen
            if (Compat.hasShiftDown()) {
                // Opens the selector only on the first pressed tick. holdTriggered stops the later
                // release from counting as a tap. Once the selector is open, screen is non-null
                // and later ticks reset the hold.
                if (holdStartTick == -1) {
                    holdStartTick = currentTick;
                    holdTriggered = true; // prevent tap-escalation
                    client.setScreen(new BlueprintSelectorScreen());
                }
                return;
            }

            // Normal blueprint key (no Shift)
            if (holdStartTick == -1) {
                holdStartTick = currentTick;
                holdTriggered = false;
            } else if (!holdTriggered && (currentTick - holdStartTick) >= HOLD_THRESHOLD) {
                holdTriggered = true;
                client.setScreen(new BlueprintCarouselScreen(mainHand));
            }
        } else {
            // Key released
            if (holdStartTick != -1 && !holdTriggered) {
                // A release counts as a tap only if a press was tracked and it did not already
                // open a screen.
                tapCycle(client, mainHand);
            }
            resetHold();
        }
    }

    private static void resetHold() {
        holdStartTick = -1;
        holdTriggered = false;
    }

    /** Short tap: cycle to the next blueprint */
    private static void tapCycle(Minecraft client, ItemStack wandStack) {
        // The active id lives on ClientRender.wand, so without it there is nothing to cycle.
        if (client.player == null || ClientRender.wand == null) return;

        // Rebuilds a list in the same order as buildEntries, buffer first and then inventory
        // blueprints, so tapping steps through the same sequence the carousel shows. Only id, name
        // and icon matter here.
        List<CarouselEntry> list = new ArrayList<>();
        int copyCount = ClientRender.wand.copy_paste_buffer != null
                ? ClientRender.wand.copy_paste_buffer.size() : 0;
        if (copyCount > 0) {
            list.add(new CarouselEntry("", "Copied Buffer (" + copyCount + " blocks)", "",
                    new ItemStack(Items.PAPER)));
        }
        for (var bp : InventoryManager.findBlueprints(client.player)) {
            if (bp.id.isEmpty()) continue;
            list.add(new CarouselEntry(bp.id, BlueprintItem.getDisplayLabel(bp.stack), "", bp.stack));
        }

        if (list.isEmpty()) {
            Compat.displayClientMessage(client.player, Compat.translatable("wands.message.no_blueprints"), true);
            return;
        }

        String currentId = ClientRender.wand.getActiveBlueprintId();
        int currIdx = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(currentId)) { currIdx = i; break; }
        }
        // When no entry matches, currIdx is -1 and the next index is 0. With three entries and the
        // active one at index 2, (2 + 1) % 3 wraps to 0.
        int nextIdx = (currIdx + 1) % list.size();
        CarouselEntry chosen = list.get(nextIdx);
        commitSelection(client, wandStack, chosen);
    }

    /** Set client + server state and switch to paste mode */
    private static void commitSelection(Minecraft client, ItemStack wandStack,
                                        CarouselEntry chosen) {
        // Updates the client-side active id first, then sends the same id to the server so both
        // sides agree.
        if (ClientRender.wand == null || chosen == null) return;
        ClientRender.wand.setActiveBlueprintId(chosen.id);
        ClientNetworking.SendBlueprintAction(3, chosen.id, "");
        // Only switches and sends the wand when it is not already in paste mode, which avoids a
        // redundant wand sync.
        if (WandUtils.is_wand(wandStack) && WandProps.getMode(wandStack) != WandProps.Mode.PASTE) {
            WandProps.switchMode(wandStack, WandProps.Mode.PASTE);
            ClientNetworking.SendWand(wandStack);
        }
        if (client.player != null && !WandsMod.config.disable_info_messages) {
            Compat.displayClientMessage(client.player,
                    Compat.literal("Blueprint: " + chosen.name), true);
        }
    }

    // ================================================================
    //  Screen overrides
    // ================================================================
    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Escape is handled in tick instead, so the hold state can be marked before the screen closes.
     */
    @Override
    public boolean shouldCloseOnEsc() { return false; }

    @Override
    public void tick() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            onClose();
            return;
        }

        // Not holding wand? Close
        var mainHand = client.player.getMainHandItem();
        boolean holdingWand = mainHand != null && !mainHand.isEmpty()
                && (mainHand.getItem() instanceof WandItem);
        if (!holdingWand) {
            onClose();
            return;
        }

        long window = Compat.getWindow();

        // Check if [Blueprint] key is still held
        int bpKeyCode = getBlueprintKeyCode();
        // The carousel stays open only while the key is down. If the key is unbound, release
        // cannot be seen, and the screen closes only through Escape or the other checks here.
        if (bpKeyCode > 0 && !Compat.isKeyDown(window, bpKeyCode)) {
            // Key released — select & close
            if (selectedIndex >= 0 && selectedIndex < entries.size()) {
                commitSelection(client, wand, entries.get(selectedIndex));
            }
            onClose();
            return;
        }

        // Escape to cancel
        if (Compat.isKeyDown(window, GLFW.GLFW_KEY_ESCAPE)) {
            // onClose clears the static hold state, so the values below must be set after it or
            // they would be wiped.
            onClose();
            // The blueprint key is still held, so its later release must not count as a tap.
            holdStartTick = client.gui.getGuiTicks();
            holdTriggered = true;
            return;
        }

        // Arrow key navigation (edge detection)
        handleArrowKeys(window);
    }

    /**
     * Right or down moves forward and left or up moves back, each once per new press. If both
     * directions start on the same tick, the two moves cancel out.
     */
    private void handleArrowKeys(long window) {
        int rightKey = getArrowKeyCode(WandsMod.WandKeys.M_INC);
        int leftKey  = getArrowKeyCode(WandsMod.WandKeys.M_DEC);
        int upKey    = getArrowKeyCode(WandsMod.WandKeys.N_INC);
        int downKey  = getArrowKeyCode(WandsMod.WandKeys.N_DEC);

        // Right/down move forward, left/up move back
        if ((checkKeyEdge(window, rightKey) || checkKeyEdge(window, downKey))
                && !entries.isEmpty()) {
            // Wraps from the last entry to the first: with 4 entries, index 3 becomes 0.
            selectedIndex = (selectedIndex + 1) % entries.size();
        }
        if ((checkKeyEdge(window, leftKey) || checkKeyEdge(window, upKey))
                && !entries.isEmpty()) {
            // Adding the size before the modulo keeps the result non-negative: index 0 of 4
            // becomes 3, not -1.
            selectedIndex = (selectedIndex - 1 + entries.size()) % entries.size();
        }
        // The pressed set is rebuilt only after both edge checks, so they compare against the
        // previous tick's state.
        prevArrowState.clear();
        addIfPressed(window, rightKey); addIfPressed(window, leftKey);
        addIfPressed(window, upKey);    addIfPressed(window, downKey);
    }
    private boolean checkKeyEdge(long window, int keyCode) {
        // Unmapped arrow keys never fire.
        if (keyCode <= 0) return false;
        return Compat.isKeyDown(window, keyCode) && !prevArrowState.contains(keyCode);
    }
    private void addIfPressed(long window, int keyCode) {
        if (keyCode > 0 && Compat.isKeyDown(window, keyCode)) prevArrowState.add(keyCode);
    }

    // ================================================================
    //  Mouse scroll → cycle
    // ================================================================
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!entries.isEmpty()) {
            // Scrolling down (negative scrollY) moves forward and scrolling up moves back, both
            // wrapping around.
            if (scrollY < 0) selectedIndex = (selectedIndex + 1) % entries.size();
            else if (scrollY > 0) selectedIndex = (selectedIndex - 1 + entries.size()) % entries.size();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    // ================================================================
    //  Render
    // ================================================================
    @Override
    public void render(GuiGraphics gui, int mouseX, int mouseY, float delta) {
        Font font = this.font;
        int screenW = this.width;
        int screenH = this.height;
        int count = entries.size();

        // Calculate panel dimensions
        int visibleCards = Math.min(VISIBLE_CARDS, count);

        // For 3 entries: 3*84 + 2*6 = 264 pixels of cards.
        int totalCardsW = visibleCards * CARD_W + Math.max(0, visibleCards - 1) * CARD_GAP;
        int titleH = font.lineHeight + 6;
        int hintH = font.lineHeight + 6;
        // The panel is at least 180 wide, so a single card still leaves room for the title and
        // hint.
        int panelW = Math.max(180, totalCardsW + PANEL_PADDING * 2);
        // Stacks padding, title row, card row, hint row and padding vertically.
        int panelH = PANEL_PADDING + titleH + CARD_H + hintH + PANEL_PADDING;

        int panelX = (screenW - panelW) / 2;
        int panelY = (screenH - panelH) / 2;

        // Full screen semi-transparent scrim
        gui.fill(0, 0, screenW, screenH, COLOR_SCRIM);

        // Panel background
        gui.fill(panelX, panelY, panelX + panelW, panelY + panelH, 0xE61A1A1A);

        // Title
        String title = Compat.translatable("screen.wands.blueprint_carousel.title").getString()
                + " (" + (selectedIndex + 1) + "/" + count + ")";
        int titleW = font.width(title);
        gui.drawString(font, title, panelX + (panelW - titleW) / 2, panelY + PANEL_PADDING,
                0xFFFFFFFF);

        // Determine visible window of entries (centered on selectedIndex)
        int startIdx = 0;
        if (count > VISIBLE_CARDS) {
            // Keeps the selected card in the middle slot where possible, clamped to the list ends.
            // With 8 entries and index 6 selected, min(3, 4) gives a start of 3, showing 3 to 7.
            // With index 1 selected, max(0, -1) gives 0.
            startIdx = Math.max(0, Math.min(count - VISIBLE_CARDS, selectedIndex - 2));
        }

        // Card area
        int cardsStartX = panelX + (panelW - totalCardsW) / 2;
        int cardsY = panelY + PANEL_PADDING + titleH;

        // Determine currently active blueprint (green border)
        String activeId = (ClientRender.wand != null) ? ClientRender.wand.getActiveBlueprintId() : "";
        // Hovering selects only when the cursor moves, so a resting cursor keeps the preselected
        // entry and the scroll/arrow navigation.
        boolean mouseMoved = lastMouseX != Integer.MIN_VALUE && (mouseX != lastMouseX || mouseY != lastMouseY);
        // The cursor is stored after the comparison, so the next frame compares against this one.
        lastMouseX = mouseX;
        lastMouseY = mouseY;

        // Draw visible cards
        for (int i = 0; i < visibleCards; i++) {
            int entryIdx = startIdx + i;
            var entry = entries.get(entryIdx);
            int cx = cardsStartX + i * (CARD_W + CARD_GAP);
            int cy = cardsY;

            // Interactive hit detection
            if (mouseMoved && mouseX >= cx && mouseX < cx + CARD_W && mouseY >= cy && mouseY < cy + CARD_H) {
                // A moved cursor over a card selects it, so hovering overrides keyboard or scroll
                // choices made earlier.
                selectedIndex = entryIdx;
            }

            boolean isSelected = (entryIdx == selectedIndex);
            boolean isActive = entry.id.equals(activeId);

            // Card background
            int bg = isSelected ? COLOR_CARD_HIGHLIGHT : COLOR_CARD_NORMAL;
            gui.fill(cx, cy, cx + CARD_W, cy + CARD_H, bg);

            // Border: white for selected, green for active, none for normal
            if (isSelected) {
                // Selection wins over active: a card that is both gets the white border.
                drawBorder(gui, cx, cy, CARD_W, CARD_H, COLOR_HIGHLIGHT_BORDER);
            } else if (isActive) {
                drawBorder(gui, cx, cy, CARD_W, CARD_H, COLOR_ACTIVE_BORDER);
            }

            // Item icon (centered at top of card)
            int iconX = cx + (CARD_W - 16) / 2;
            int iconY = cy + 6;
            gui.renderItem(entry.iconStack, iconX, iconY);

            // Name (centered, below icon)
            String shortName = font.plainSubstrByWidth(entry.name, CARD_W - 6);
            int nw = font.width(shortName);
            gui.drawString(font, shortName, cx + (CARD_W - nw) / 2, cy + 26, 0xFFFFFFFF);

            // Info (centered, below name)
            String shortInfo = font.plainSubstrByWidth(entry.info, CARD_W - 6);
            int iw = font.width(shortInfo);
            gui.drawString(font, shortInfo, cx + (CARD_W - iw) / 2, cy + 38, 0xFFBBBBBB);
        }

        // Hint text
        String keyName = WandsModClient.getKeyName(WandsMod.WandKeys.BLUEPRINT);
        String hint = "Scroll wheel / Arrows  |  Release [" + keyName + "] to select";
        int hintW = font.width(hint);
        // Centers the hint vertically in the space between the bottom of the cards and the bottom
        // of the panel.
        int hintY = cardsY + CARD_H + (panelY + panelH - cardsY - CARD_H - font.lineHeight) / 2;
        gui.drawString(font, hint, panelX + (panelW - hintW) / 2, hintY, COLOR_HINT_TEXT);
    }

    /**
     * Left empty so no default background is drawn; the scrim drawn in render is the only dimming.
     */
    @Override
    public void renderBackground(GuiGraphics gui, int mouseX, int mouseY, float delta) {
        // Transparent — game world visible through the scrim
    }

    @Override
    public void onClose() {
        // Every close path clears the hold state, so the next press starts fresh unless the caller
        // sets it again afterwards.
        resetHold();
        super.onClose();
    }

    // ================================================================
    //  Helpers
    // ================================================================
    private static void drawBorder(GuiGraphics gui, int x, int y, int w, int h, int color) {
        // Four 1-pixel strips (top, bottom, left, right) drawn inside the card's bounds, so the
        // border does not grow the card.
        gui.fill(x, y, x + w, y + 1, color);
        gui.fill(x, y + h - 1, x + w, y + h, color);
        gui.fill(x, y, x + 1, y + h, color);
        gui.fill(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Returns -1 when the blueprint key has no registered mapping, which callers treat as unbound.
     */
    private static int getBlueprintKeyCode() {
        KeyMapping km = WandsModClient.reverseKeys.get(WandsMod.WandKeys.BLUEPRINT);
        if (km == null) return -1;
        return Compat.getKeyCode(km);
    }

    /**
     * Same lookup for the arrow wand keys, with -1 when a key has no mapping.
     */
    private static int getArrowKeyCode(WandsMod.WandKeys key) {
        KeyMapping km = WandsModClient.reverseKeys.get(key);
        if (km == null) return -1;
        return Compat.getKeyCode(km);
    }
}
