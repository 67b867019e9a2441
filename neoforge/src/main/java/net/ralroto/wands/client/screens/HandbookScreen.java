/*
 * Draws an in-game handbook as a two-page book spread over a dimmed backdrop, with one bookmark
 * tab per chapter on the left edge, a header row, page-turn arrows and a search mode that replaces
 * the spread with a list of results. HandbookLoader supplies the content as a compiled book of
 * chapters, each already split into spreads of laid-out elements, so this screen only draws those
 * elements and maps input onto them. While drawing, each frame rebuilds a list of clickable
 * rectangles with their actions and records at most one deferred tooltip; clicks, the cursor shape
 * and the tooltip pass then read what that frame recorded. Page moves go through navigateTo and
 * navigateBack, which keep a bounded back history and store the last chapter and spread in static
 * fields so a later opening resumes there.
 */
package net.ralroto.wands.client.screens;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.ralroto.wands.client.WandsModClient;
import net.ralroto.wands.client.handbook.HandbookCompat;
import net.ralroto.wands.client.handbook.HandbookLoader;
import net.ralroto.wands.client.handbook.HandbookModel;
import net.ralroto.wands.client.handbook.media.HandbookImageCache;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.compat.RcId;
import net.ralroto.wands.wand.WandProps;

public class HandbookScreen extends Screen {
    // Textures & dimensions

    public static final int BOOK_W = 320;
    public static final int BOOK_H = 216;
    /**
     * Page geometry inside the 320-wide book: the left page spans x 18..150 and the right page
     * 170..302, so both outer margins are 18 px and the gutter between the pages is 20 px.
     */
    public static final int LEFT_PAGE_OFFSET_X = 18;
    public static final int RIGHT_PAGE_OFFSET_X = 170;
    public static final int PAGE_TOP_OFFSET_Y = 22;
    public static final int PAGE_W = 132;
    public static final int PAGE_H = 166;
    /**
     * Tab y for chapter i is bookY + 18 + i * 28; with tabs 24 px tall this leaves a 4 px gap,
     * e.g. chapter 2's tab covers bookY+74..bookY+98.
     */
    public static final int TAB_START_OFFSET_Y = 18;
    public static final int TAB_STRIDE = 28;
    public static final int TAB_W = 28, TAB_H = 24;
    /**
     * The tab sheet holds 3 columns of 28 px (normal, hovered, active) and 6 rows of 24 px, one
     * per tab color, which is why the color index is wrapped modulo 6 when tabs are drawn.
     */
    public static final int TAB_TEX_W = 96, TAB_TEX_H = 144;
    public static final int WIDGETS_TEX_W = 128, WIDGETS_TEX_H = 128;
    /**
     * Source rectangle of the crafting card inside the widgets texture; its 114 px width is also
     * used to center the card on a 132 px page.
     */
    private static final int RECIPE_TEX_U = 0, RECIPE_TEX_V = 40, RECIPE_TEX_W = 114, RECIPE_TEX_H = 58;

    private static final RcId TEX_BOOK = RcId.fromNamespaceAndPath("wands", "textures/gui/handbook/book_background.png");
    private static final RcId TEX_TABS = RcId.fromNamespaceAndPath("wands", "textures/gui/handbook/bookmark_tabs.png");
    private static final RcId TEX_WIDGETS = RcId.fromNamespaceAndPath("wands", "textures/gui/handbook/widgets.png");

    // Colors (dark ink)
    private static final int COLOR_SCRIM = 0x80000000;
    /**
     * Colors are ARGB with alpha in the top byte; fully opaque values draw ink, while the
     * low-alpha values below tint the page texture without hiding it.
     */
    private static final int COLOR_HEADING = 0xFF26160B;
    private static final int COLOR_HEADING_RULE = 0x668C6B48;
    private static final int COLOR_BODY = 0xFF3B2A1A;
    private static final int COLOR_MUTED = 0xFF745B42;
    private static final int COLOR_LINK = 0xFF1D4D78;
    private static final int COLOR_LINK_HOVER = 0xFF0E2F50;
    private static final int COLOR_CODE_BG = 0x55B89B72;
    private static final int COLOR_CODE_TEXT = 0xFF4A2511;
    private static final int COLOR_KEY_BG = 0xFFEFE2C6;
    private static final int COLOR_KEY_BORDER = 0xFF8C7250;
    private static final int COLOR_KEY_SHADOW = 0xFFC5B08A;
    private static final int COLOR_KEY_TEXT = 0xFF2B1C0E;
    private static final int COLOR_KEY_UNBOUND_TEXT = 0xFF7D6A54;
    private static final int COLOR_CALLOUT_BG = 0x33A87C40;
    private static final int COLOR_CALLOUT_BAR = 0xFF9C6625;
    private static final int COLOR_TABLE_HEADER_BG = 0x448E6E46;
    private static final int COLOR_TABLE_ROW_ALT = 0x1E8E6E46;
    private static final int COLOR_TABLE_GRID = 0x557B5E3E;
    private static final int COLOR_TILE_BG = 0x33B08E60;
    private static final int COLOR_TILE_HOVER = 0x66C99E4E;
    private static final int COLOR_TILE_BORDER = 0x888A6B46;
    private static final int COLOR_TILE_BORDER_HOVER = 0xFF6B4214;
    private static final int COLOR_IMG_FRAME = 0xAA6E5337;
    private static final int COLOR_SEARCH_ROW_HOVER = 0x44C89B42;

    // Navigation state (static so it persists across screen openings)
    private static String lastChapterId = null;
    /**
     * Stored by chapter id rather than index, so the last location is found again even if the
     * chapters are reloaded in a different order; the spread is clamped when reused.
     */
    private static int lastSpreadIndex = 0;

    /**
     * Snapshot of a position pushed onto the back history; it holds indices, so it is clamped
     * again when restored in case the book was reloaded in between.
     */
    private static final class NavState {

        final int chapterIndex;
        final int spreadIndex;

        NavState(int chapterIndex, int spreadIndex) {
            this.chapterIndex = chapterIndex;
            this.spreadIndex = spreadIndex;
        }
    }

    /**
     * Clickable rectangle in screen pixels together with the action it runs; instances only live
     * for one frame of hitActions.
     */
    private static final class HitAction {

        final int x, y, w, h;
        final Runnable onClick;

        HitAction(int x, int y, int w, int h, Runnable onClick) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.onClick = onClick;
        }

        boolean contains(int mx, int my) {
            // Half-open bounds, so two rectangles sharing an edge never both claim the same pixel.
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Screen to return to on close; when null the default close behaviour of Screen is used
     * instead.
     */
    private final Screen parentScreen;
    /**
     * The three requested targets are read only by applyInitialNavigation on the first init, and
     * any of them may be null.
     */
    private final String requestedChapterId;
    private final String requestedAnchorId;
    private final WandProps.Mode requestedMode;

    /**
     * Null until the first init; replaced by a fresh load on every init, including the inits that
     * happen on resize.
     */
    private HandbookModel.CompiledBook book;
    /**
     * Owns the textures of page images; it is emptied before every reload and when the screen
     * closes.
     */
    private final HandbookImageCache imageCache = new HandbookImageCache();

    private int chapterIndex = 0;
    private int spreadIndex = 0;
    /**
     * Newest entry on top (push/pop); navigateTo trims it to 32 entries by dropping the oldest
     * from the other end.
     */
    private final Deque<NavState> history = new ArrayDeque<>();
    private boolean searchActive = false;
    private EditBox searchBox;
    /**
     * Kept as a field so the text survives the search box being recreated on resize; the box
     * responder keeps it current.
     */
    private String searchQuery = "";
    private List<HandbookModel.SearchEntry> searchResults = Collections.emptyList();

    /**
     * Filled in drawing order during each render; clicks scan it from the end so whatever was
     * drawn last, and therefore on top, wins.
     */
    private final List<HitAction> hitActions = new ArrayList<>();
    /**
     * Each setTooltip call overwrites the previous one, so the last hovered element recorded in a
     * frame is the one shown.
     */
    private List<Component> pendingTooltip = null;
    private int pendingTooltipX = 0, pendingTooltipY = 0;
    /**
     * Cached cursor state so HandbookCompat.setHandCursor is only called when the state actually
     * changes, not every frame.
     */
    private boolean cursorIsHand = false;

    // Layout (recomputed each frame)
    private int bookX, bookY;

    /**
     * Targets are tried in the order mode, then chapter plus optional anchor, then the remembered
     * last location, then the first spread of the first chapter.
     */
    public HandbookScreen(
            Screen parentScreen,
            String chapterId,
            String anchorId,
            WandProps.Mode mode
    ) {
        super(Compat.translatable("screen.wands.handbook"));
        this.parentScreen = parentScreen;
        this.requestedChapterId = chapterId;
        this.requestedAnchorId = anchorId;
        this.requestedMode = mode;
    }

    /**
     * Opens with no target, which makes the screen fall back to the remembered location.
     */
    public static void openLast(Screen parent) {
        HandbookCompat.openScreen(new HandbookScreen(parent, null, null, null));
    }

    /**
     * Opens at the spread registered for this mode in the book's mode targets, if one exists.
     */
    public static void openForMode(Screen parent, WandProps.Mode mode) {
        HandbookCompat.openScreen(new HandbookScreen(parent, null, null, mode));
    }

    /**
     * Opens at a chapter, or at an anchor inside it when anchorId is non-empty; an unresolved link
     * falls back to the remembered location.
     */
    public static void openAt(Screen parent, String chapterId, String anchorId) {
        HandbookCompat.openScreen(new HandbookScreen(parent, chapterId, anchorId, null));
    }

    @Override
    public boolean isPauseScreen() {
        // Returning true marks this as a pause screen, the same way Minecraft treats its menu
        // screens.
        return true;
    }

    @Override
    protected void init() {
        super.init();
        // Layout must be computed before the search box is created because the box is positioned
        // from bookX and bookY.
        computeLayout();
        // Textures from a previous load are released before the loader is given the cache to fill
        // again.
        imageCache.disposeAll();
        boolean fresh = this.book == null;
        this.book = HandbookLoader.loadFromClient(font, imageCache);
        // init also runs on resize; applying the initial navigation only on the first init keeps
        // the reader where they were instead of jumping back to the requested target.
        if (fresh) {
            applyInitialNavigation();
        }
        // Clamped on every init because a reload, which receives the current font, may produce a
        // different number of chapters or spreads than before.
        clampIndices();
        // The search box sits across the top of the left page, 14 px tall; search results on that
        // page start 20 px lower to leave room for it.
        searchBox = new EditBox(font, bookX + LEFT_PAGE_OFFSET_X, bookY + PAGE_TOP_OFFSET_Y,
                PAGE_W, 14, Compat.translatable("handbook.wands.search_placeholder"));
        searchBox.setMaxLength(48);
        // The saved query is restored before the responder is attached, so the restore itself does
        // not run through the responder; results are refreshed explicitly below when needed.
        searchBox.setValue(searchQuery);
        searchBox.setHint(Compat.translatable("handbook.wands.search_placeholder"));
        searchBox.setTextColor(0xFFFFFFFF);
        searchBox.setCanLoseFocus(true);
        searchBox.setVisible(searchActive);
        // Every edit updates the query and recomputes the results immediately, so the list tracks
        // the text as it is typed.
        searchBox.setResponder(q -> {
            searchQuery = q;
            refreshSearchResults();
        });
        addRenderableWidget(searchBox);
        // After a resize the recreated box gets its focus back if search was open, so typing
        // continues without another click.
        if (searchActive) {
            setFocused(searchBox);
            searchBox.setFocused(true);
            refreshSearchResults();
        }
    }

    /**
     * Centers the book, but never closer than 26 px to the left edge so tabs protruding up to 24
     * px stay visible, and never above 6 px from the top. Example: width 854 gives (854 - 320) / 2
     * = 267, while width 300 gives -10, raised to 26.
     */
    private void computeLayout() {
        bookX = Math.max(26, (width - BOOK_W) / 2);
        bookY = Math.max(6, (height - BOOK_H) / 2);
    }

    /**
     * Runs once, on the first init; the mode and link branches save the new location, while the
     * last-location branch reuses what is already saved.
     */
    private void applyInitialNavigation() {
        if (book == null || book.chapters.isEmpty()) {
            return;
        }
        if (requestedMode != null) {
            // Mode names are upper-cased with Locale.ROOT so the lookup key does not change with
            // the user's locale rules.
            HandbookModel.AnchorTarget t = book.modeTargets.get(requestedMode.name().toUpperCase(Locale.ROOT));
            if (t != null) {
                chapterIndex = t.chapterIndex;
                spreadIndex = t.spreadIndex;
                rememberLocation();
                return;
            }
        }
        if (requestedChapterId != null && !requestedChapterId.isEmpty()) {
            // Builds a link of the form chapter#anchor, e.g. chapter "a" with anchor "b" gives
            // "a#b", or just "a" when the anchor is null or empty; it is resolved relative to
            // chapter 0.
            String link = requestedAnchorId == null || requestedAnchorId.isEmpty()
                    ? requestedChapterId : requestedChapterId + "#" + requestedAnchorId;
            HandbookModel.AnchorTarget t = book.resolveLink(0, link);
            if (t != null) {
                chapterIndex = t.chapterIndex;
                spreadIndex = t.spreadIndex;
                rememberLocation();
                return;
            }
        }
        if (lastChapterId != null) {
            for (int i = 0; i < book.chapters.size(); i++) {
                // Ids are compared ignoring case; if the saved chapter no longer exists the loop
                // ends without a match and the first chapter is used.
                if (book.chapters.get(i).def.id.equalsIgnoreCase(lastChapterId)) {
                    chapterIndex = i;
                    spreadIndex = lastSpreadIndex;
                    // The saved spread may be past the end of the chapter if its pagination
                    // changed, so it is clamped before use.
                    clampIndices();
                    return;
                }
            }
        }
        chapterIndex = 0;
        spreadIndex = 0;
    }

    /**
     * Keeps both indices inside the loaded book: e.g. with 3 chapters a chapterIndex of 5 becomes
     * 2, and the spread is limited to that chapter's last spread, with the upper limit floored at
     * 0.
     */
    private void clampIndices() {
        if (book == null || book.chapters.isEmpty()) {
            chapterIndex = 0;
            spreadIndex = 0;
            return;
        }
        chapterIndex = Math.max(0, Math.min(chapterIndex, book.chapters.size() - 1));
        HandbookModel.PaginatedChapter ch = book.chapters.get(chapterIndex);
        int maxSpread = Math.max(0, ch.spreads.size() - 1);
        spreadIndex = Math.max(0, Math.min(spreadIndex, maxSpread));
    }

    private void rememberLocation() {
        // Nothing is saved while the book is missing or the index is out of range, so the static
        // fields keep their previous values.
        if (book == null || chapterIndex < 0 || chapterIndex >= book.chapters.size()) {
            return;
        }
        lastChapterId = book.chapters.get(chapterIndex).def.id;
        lastSpreadIndex = spreadIndex;
    }

    /**
     * Central jump used by tabs, links, search results and mode tiles; any jump also closes search
     * mode.
     */
    private void navigateTo(int targetChapter, int targetSpread, boolean pushHistory) {
        if (book == null || book.chapters.isEmpty()) {
            return;
        }
        // History is only pushed when the target differs from the current position, so clicking a
        // link to the spread already shown adds no entry.
        if (pushHistory && (targetChapter != chapterIndex || targetSpread != spreadIndex)) {
            history.push(new NavState(chapterIndex, spreadIndex));
            // Caps the history at 32; the oldest entries, at the far end, are dropped first.
            while (history.size() > 32) {
                history.removeLast();
            }
        }
        setSearchActive(false);
        chapterIndex = targetChapter;
        spreadIndex = targetSpread;
        // Targets come from links and search entries and are clamped after assignment, so an
        // out-of-range target lands on the nearest valid spread.
        clampIndices();
        rememberLocation();
    }

    /**
     * Pops without pushing anything back, so repeated use walks down the history until it is
     * empty.
     */
    private void navigateBack() {
        if (history.isEmpty()) {
            return;
        }
        NavState prev = history.pop();
        setSearchActive(false);
        chapterIndex = prev.chapterIndex;
        spreadIndex = prev.spreadIndex;
        // The popped entry may predate a reload, so it is clamped like any other target.
        clampIndices();
        rememberLocation();
    }

    /**
     * Shows or hides the search box and moves keyboard focus to it or away from it; results are
     * refreshed when search is opened and the box exists.
     */
    private void setSearchActive(boolean active) {
        searchActive = active;
        if (searchBox != null) {
            searchBox.setVisible(active);
            searchBox.setFocused(active);
            setFocused(active ? searchBox : null);
        if (active) {
            refreshSearchResults();
        }
    }
}

    /**
     * With an empty or blank query the first 10 entries of the search index are shown in index
     * order; otherwise up to 12 matches come from book.search. The search view draws at most 11
     * rows.
     */
    private void refreshSearchResults() {
        if (book == null) {
            searchResults = Collections.emptyList();
            return;
        }
        if (searchQuery == null || searchQuery.trim().isEmpty()) {
            List<HandbookModel.SearchEntry> defaults = new ArrayList<>();
            for (HandbookModel.SearchEntry e : book.searchIndex) {
                if (defaults.size() >= 10) {
                    break;
                }
                defaults.add(e);
            }
            searchResults = defaults;
        } else {
            searchResults = book.search(searchQuery, 12);
        }
    }

    /**
     * Moves within the current chapter only: a step before the first or past the last spread does
     * nothing, and page turns never push history.
     */
    private void turnPage(int delta) {
        if (searchActive || book == null||book.chapters.isEmpty()) {
            return;
        }
        HandbookModel.PaginatedChapter ch = book.chapters.get(chapterIndex);
        int next = spreadIndex + delta;
        if (next < 0 || next >= ch.spreads.size()) {
            return;
        }
        spreadIndex = next;
        rememberLocation();
    }

    @Override
    public void onClose() {
        // The cursor flag is reset with the cursor so the next opening starts from the default
        // cursor and updateCursor compares against a known state.
        HandbookCompat.releaseCursor();
        cursorIsHand = false;
        // Page image textures are released before leaving; the next init will reload them.
        imageCache.disposeAll();
        if (parentScreen != null) {
            HandbookCompat.openScreen(parentScreen);
        } else {
            super.onClose();
        }
    }

    @Override
    public void render(GuiGraphics gui, int mouseX, int mouseY, float delta) {
        // Order matters: the book is drawn first, then super.render draws widgets such as the
        // search box above it, and the recorded tooltip is drawn last so it sits above both.
        renderBookBody(gui, mouseX, mouseY);
        super.render(gui, mouseX, mouseY, delta);
        renderDeferredTooltip(gui);
    }

    @Override
    public void renderBackground(GuiGraphics gui, int mouseX, int mouseY, float delta) {
        // Intentionally empty: the scrim and the book are drawn from render().
    }

    private void renderBookBody(GuiGraphics gui, int mouseX, int mouseY) {
        // Layout is recomputed every frame and the search box is moved with it, so the book stays
        // centered if the window size changes.
        computeLayout();
        if (searchBox != null) {
            searchBox.setX(bookX + LEFT_PAGE_OFFSET_X);
            searchBox.setY(bookY + PAGE_TOP_OFFSET_Y);
        }

        // Both per-frame records are cleared before any drawing so clicks and the tooltip only see
        // this frame's elements.
        hitActions.clear();
        pendingTooltip = null;

        gui.fill(0, 0, width, height, COLOR_SCRIM);

        // Tabs are drawn before the book texture so the book covers their inner ends and only the
        // protruding part shows.
        renderBookmarkTabs(gui, mouseX, mouseY);

        Compat.blit(gui,TEX_BOOK, bookX, bookY, 0, 0, BOOK_W, BOOK_H, BOOK_W, BOOK_H);

        if (book == null || book.chapters.isEmpty()) {
            String err = "Handbook content not found.";
            gui.drawString(font, err, bookX + LEFT_PAGE_OFFSET_X, bookY + PAGE_TOP_OFFSET_Y, COLOR_BODY, false);
            // The cursor is still updated on the error path so a hand cursor from an earlier frame
            // is reset.
            updateCursor(mouseX, mouseY);
            return;
        }

        renderTopChrome(gui, mouseX, mouseY);

        if (searchActive) {
            renderSearchView(gui, mouseX, mouseY);
        } else {
            // Relies on clampIndices having kept both indices valid for the loaded book.
            HandbookModel.PaginatedChapter ch = book.chapters.get(chapterIndex);
            HandbookModel.BookSpread spread = ch.spreads.get(spreadIndex);
            if (spread.left != null) {
                renderPage(gui, spread.left, bookX + LEFT_PAGE_OFFSET_X, bookY + PAGE_TOP_OFFSET_Y, mouseX, mouseY);
            }
            if (spread.right != null) {
                renderPage(gui, spread.right, bookX + RIGHT_PAGE_OFFSET_X, bookY + PAGE_TOP_OFFSET_Y, mouseX, mouseY);
            }
            renderFooter(gui, ch, spread, mouseX, mouseY);
        }

        updateCursor(mouseX, mouseY);
    }

    private void renderDeferredTooltip(GuiGraphics gui) {
        // An empty list is treated like no tooltip, so nothing is drawn for it.
        if (pendingTooltip != null && !pendingTooltip.isEmpty()) {
            Compat.renderComponentTooltip(gui, font, pendingTooltip, pendingTooltipX, pendingTooltipY);
        }
    }

    /**
     * Only records the tooltip; drawing is deferred to the end of render so later layers cannot
     * paint over it.
     */
    private void setTooltip(List<Component> lines, int mx, int my) {
        pendingTooltip = lines;
        pendingTooltipX = mx;
        pendingTooltipY = my;
    }

    // Tabs + chrome
    private void renderBookmarkTabs(GuiGraphics gui, int mouseX, int mouseY
    ) {
        if (book == null) {
            return;
        }
        // One tab per chapter, stacked down the left edge. The hover strip is fixed at
        // bookX-24..bookX+3 whatever the tab's current protrusion, so a tab that grows on hover
        // does not flicker. Protrusion is 18 px normally, 21 when hovered and 24 when active, and
        // the same state picks the sprite column 0, 1 or 2.
        for (int i = 0; i < book.chapters.size(); i++) {
            HandbookModel.PaginatedChapter ch = book.chapters.get(i);
            boolean active = !searchActive && i == chapterIndex;
            int tabY = bookY + TAB_START_OFFSET_Y + i * TAB_STRIDE;
            boolean hovered = mouseX >= bookX - 24 && mouseX < bookX + 3
                    && mouseY >= tabY && mouseY < tabY + TAB_H;
            int protrude = active ? 24 : (hovered ? 21 : 18);
            int tabX = bookX - protrude;
            // floorMod maps any color index into 0..5, including negatives: e.g. -1 becomes 5 and
            // 7 becomes 1.
            int colorRow = Math.floorMod(ch.def.tabColorIndex, 6);
            int col = active ? 2 : (hovered ? 1 : 0);
            int u = col * TAB_W, v = colorRow * TAB_H;
            Compat.blit(gui,TEX_TABS, tabX, tabY, u, v, TAB_W, TAB_H, TAB_TEX_W, TAB_TEX_H);

            // An icon id that does not parse yields null and the tab is drawn without an icon.
            RcId iconId = RcId.tryParse(ch.def.iconTexture);
            if (iconId != null) {
                HandbookCompat.blitFullScaled(gui, iconId, tabX + 4, tabY + 4, 16, 16, 16, 16);
            }

            final int targetCh = i;
            // The hit area is the protruding part plus 4 px under the book's edge; clicking a tab
            // opens that chapter's first spread and records history.
            hitActions.add(new HitAction(tabX, tabY, protrude + 4, TAB_H,
                    () -> navigateTo(targetCh, 0, true)));
            if (hovered) {
                setTooltip(Collections.singletonList(Compat.literal(ch.title)),
                        mouseX, mouseY);
            }
        }
    }

    /**
     * Header row 8 px below the book's top: a back arrow when history exists outside search, the
     * chapter or search title, and the search toggle on the right. It reads the current chapter's
     * title, so it is only called once the caller has checked that the book has chapters.
     */
    private void renderTopChrome(GuiGraphics gui, int mouseX, int mouseY
    ) {
        int topY = bookY + 8;
        // Back arrow
        if (!history.isEmpty() && !searchActive) {
            // The back arrow occupies bookX+16..bookX+30; hovering switches to the sprite 14 px to
            // the right.
            int bx = bookX + 16;
            boolean hovered = mouseX >= bx && mouseX < bx + 14
                    && mouseY >= topY && mouseY < topY + 12;
            Compat.blit(gui,
                     TEX_WIDGETS, bx, topY, hovered ? 14 : 0, 24, 14, 12, WIDGETS_TEX_W, WIDGETS_TEX_H);
            hitActions.add(new HitAction(bx, topY, 14, 12, this::navigateBack));
            if (hovered) {
                setTooltip(Collections.singletonList(Compat.translatable("handbook.wands.back")),
                        mouseX, mouseY);
            }
        }

        // Title
        String headerLabel = searchActive
                ? Compat.translatable("handbook.wands.search_title").getString()
                : book.chapters.get(chapterIndex).title;
        // The title shifts to bookX+34 when the back arrow is shown so it starts just after the
        // arrow; it is clipped to PAGE_W - 18 = 114 px.
        int labelX = !history.isEmpty() && !searchActive ? bookX + 34 : bookX + LEFT_PAGE_OFFSET_X;
        String clippedHeader = font.plainSubstrByWidth(headerLabel, PAGE_W - 18);
        gui.drawString(font, clippedHeader, labelX, topY + 2, COLOR_MUTED, false);

        // Search / close button (right side)
        int sx = bookX + BOOK_W - 16 - 14;
        // sx is bookX + 290, so the 14 px button ends 16 px inside the book's right edge.
        boolean searchHover = mouseX >= sx && mouseX < sx + 14 && mouseY >= topY && mouseY < topY + 12;
        if (searchActive) {
            // The close sprite is 12 px wide and drawn 1 px in to sit centered in the 14 px hit
            // area the search sprite uses.
            Compat.blit(gui,
                     TEX_WIDGETS, sx + 1, topY, searchHover ? 68 : 56, 24, 12, 12, WIDGETS_TEX_W, WIDGETS_TEX_H);
            hitActions.add(new HitAction(sx, topY, 14, 12, () -> setSearchActive(false)));
            if (searchHover) {
                setTooltip(Collections.singletonList(Compat.translatable("handbook.wands.close_search")),
                        mouseX, mouseY);
            }
        } else {
            Compat.blit(gui,
                     TEX_WIDGETS, sx, topY, searchHover ? 42 : 28, 24, 14, 12, WIDGETS_TEX_W, WIDGETS_TEX_H);
            hitActions.add(new HitAction(sx, topY, 14, 12, () -> setSearchActive(true)));
            if (searchHover) {
                setTooltip(Collections.singletonList(Compat.translatable("handbook.wands.search")),
                        mouseX, mouseY);
            }
        }
    }

    /**
     * Draws the prev/next arrows only when a spread exists in that direction, plus a page number
     * under each page that is present.
     */
    private void renderFooter(GuiGraphics gui, HandbookModel.PaginatedChapter ch, HandbookModel.BookSpread spread,
            int mouseX, int mouseY
    ) {
        // Prev / next arrows
        int arrowY = bookY + BOOK_H - 22;
        // Arrows sit 22 px and page numbers 20 px above the book's bottom edge, i.e. at y offsets
        // 194 and 196 of the 216 px book.
        int pageNumY = bookY + BOOK_H - 20;
        if (spreadIndex > 0) {
            int px = bookX + LEFT_PAGE_OFFSET_X;
            boolean hovered = mouseX >= px && mouseX < px + 20 && mouseY >= arrowY && mouseY < arrowY + 12;
            Compat.blit(gui,
                     TEX_WIDGETS, px, arrowY, hovered ? 20 : 0, 0, 20, 12, WIDGETS_TEX_W, WIDGETS_TEX_H);
            hitActions.add(new HitAction(px, arrowY, 20, 12, () -> turnPage(-1)));
            if (hovered) {
                setTooltip(Collections.singletonList(Compat.translatable("handbook.wands.prev_page")), mouseX, mouseY);
            }
        }
        if (spreadIndex + 1 < ch.spreads.size()) {
            // nx is bookX + 282, so the 20 px next arrow ends at 302, the right page's outer edge,
            // mirroring the prev arrow at the left page's start.
            int nx = bookX + BOOK_W - LEFT_PAGE_OFFSET_X - 20;
            boolean hovered = mouseX >= nx && mouseX < nx + 20 && mouseY >= arrowY && mouseY < arrowY + 12;
            Compat.blit(gui,
                     TEX_WIDGETS, nx, arrowY, hovered ? 20 : 0, 12, 20, 12, WIDGETS_TEX_W, WIDGETS_TEX_H);
            hitActions.add(new HitAction(nx, arrowY, 20, 12, () -> turnPage(1)));
            if (hovered) {
                setTooltip(Collections.singletonList(Compat.translatable("handbook.wands.next_page")), mouseX, mouseY);
            }
        }

        // "n / total" centered below each page
        if (spread.left != null) {
            // Centered under its page: e.g. a 30 px wide "3 / 12" is drawn at pageX + (132 - 30) /
            // 2 = pageX + 51.
            String leftNum = spread.left.pageNumber + " / " + ch.totalPages;
            int w = font.width(leftNum);
            gui.drawString(font, leftNum, bookX + LEFT_PAGE_OFFSET_X + (PAGE_W - w) / 2, pageNumY, COLOR_MUTED, false);
        }
        if (spread.right != null) {
            String rightNum = spread.right.pageNumber + " / " + ch.totalPages;
            int w = font.width(rightNum);
            gui.drawString(font, rightNum, bookX + RIGHT_PAGE_OFFSET_X + (PAGE_W - w) / 2, pageNumY, COLOR_MUTED, false);
        }
    }

    // Search view
    private void renderSearchView(GuiGraphics gui, int mouseX, int mouseY
    ) {
        // Results fill 5 rows on the left page, starting 20 px down below the search box, then 6
        // rows on the right page from the top; 26 px rows fit since 20 + 5 * 26 = 150 and 6 * 26 =
        // 156 stay within the 166 px page.
        int lx = bookX + LEFT_PAGE_OFFSET_X;
        int rx = bookX + RIGHT_PAGE_OFFSET_X;
        int topY = bookY + PAGE_TOP_OFFSET_Y;
        if (searchResults.isEmpty()) {
            String noRes = Compat.translatable("handbook.wands.no_results").getString();
            gui.drawString(font, noRes, lx, topY + 24, COLOR_MUTED, false);
            return;
        }
        int rowH = 26;
        int leftMax = 5, rightMax = 6;
        for (int i = 0; i < searchResults.size() && i < leftMax + rightMax; i++) {
            HandbookModel.SearchEntry entry = searchResults.get(i);
            int ex = i < leftMax ? lx : rx;
            // Example: result 7 goes to the right page at row 7 - 5 = 2, i.e. ey = topY + 52.
            int ey = i < leftMax ? topY + 20 + i * rowH : topY + (i - leftMax) * rowH;
            // The hover and hit area extend 2 px past the page on both sides and stop 2 px short
            // of the next row, leaving a gap between rows.
            boolean hovered = mouseX >= ex - 2 && mouseX < ex + PAGE_W + 2 && mouseY >= ey && mouseY < ey + rowH - 2;
            if (hovered) {
                gui.fill(ex - 2, ey, ex + PAGE_W + 2, ey + rowH - 2, COLOR_SEARCH_ROW_HOVER);
            }
            gui.fill(ex, ey + rowH - 3, ex + PAGE_W, ey + rowH - 2, COLOR_HEADING_RULE);

            String titleTrim = font.plainSubstrByWidth(entry.title, PAGE_W - 2);
            gui.drawString(font,
                    Compat.literal(titleTrim).withStyle(ChatFormatting.BOLD),
                    ex + 1, ey + 2, hovered ? COLOR_LINK_HOVER : COLOR_LINK, false);
            // The second line shows the chapter title, followed by the snippet when there is one,
            // clipped to the page width.
            String sub = entry.chapterTitle + (entry.snippet.isEmpty() ? "" : " - " + entry.snippet);
            String subTrim = font.plainSubstrByWidth(sub, PAGE_W - 2);
            gui.drawString(font, subTrim, ex + 1, ey + 13, COLOR_MUTED, false);

            // Clicking a result jumps to its spread with history, which also closes search through
            // navigateTo.
            hitActions.add(new HitAction(ex - 2, ey, PAGE_W + 4, rowH - 2,
                    () -> navigateTo(entry.chapterIndex, entry.spreadIndex, true)));
        }
    }

    // Page / element rendering
    private void renderPage(GuiGraphics gui, HandbookModel.BookPage page, int pageX, int pageY, int mouseX, int mouseY
    ) {
        // Each element carries its y offset within the page and is dispatched by its concrete
        // type; element types not matched below are not drawn.
        final int lineH = font.lineHeight, stepH = lineH + 2;
        for (HandbookModel.LayoutElement elem : page.elements) {
            int ey = pageY + elem.y();
            if (elem instanceof HandbookModel.HeadingElement he) {
                int yCursor = ey;
                for (String line : he.lines) {
                    MutableComponent comp = Compat.literal(line).withStyle(ChatFormatting.BOLD);
                    gui.drawString(font, comp, pageX, yCursor, COLOR_HEADING, false);
                    yCursor += stepH;
                }
                // Only level-1 headings get a rule, drawn directly under their last line.
                if (he.level == 1) {
                    gui.fill(pageX, yCursor, pageX + PAGE_W, yCursor + 1, COLOR_HEADING_RULE);
                }
                continue;
            }
            if (elem instanceof HandbookModel.RichLinesElement rle) {
                int baseX = pageX + rle.indentPx;
                int contentY = ey;
                // Callouts get a tinted background from the indent to the page's right edge and a
                // 2 px bar; the content then moves 5 px right and 2 px down to clear the bar.
                if (rle.isCallout) {
                    gui.fill(baseX, ey, pageX + PAGE_W, ey + rle.height, COLOR_CALLOUT_BG);
                    gui.fill(baseX, ey, baseX + 2, ey + rle.height, COLOR_CALLOUT_BAR);
                    baseX += 5;
                    contentY += 2;
                }
                if (!rle.bulletPrefix.isEmpty()) {
                    gui.drawString(font, rle.bulletPrefix, baseX, contentY, COLOR_HEADING, false);
                    // After the bullet the text starts at the bullet's width plus one space plus 1
                    // px.
                    baseX += font.width(rle.bulletPrefix + " ") + 1;
                }
                int ly = contentY;
                for (HandbookModel.MeasuredLine line : rle.lines) {
                    renderMeasuredLine(gui, line, baseX, ly, mouseX, mouseY);
                    // Each line advances by its own measured height rather than a fixed step, so
                    // lines with taller spans keep their spacing.
                    ly += line.height;
                }
                continue;
            }
            if (elem instanceof HandbookModel.ImageElement ie) {
                int ix = pageX + ie.drawX;
                // The image sits 2 px below the element's y, with a 1 px frame filled around it
                // first.
                int iy = ey + 2;

                gui.fill(ix - 1, iy - 1, ix + ie.drawW + 1, iy + ie.drawH + 1, COLOR_IMG_FRAME);
                RcId texId = RcId.tryParse(ie.textureId);
                boolean drawn = imageCache.render(gui, texId, ix, iy, ie.drawW, ie.drawH);
                // When the cache cannot draw the texture, a tinted box with "[image]" centered in
                // it takes its place, keeping the layout size.
                if (!drawn) {
                    gui.fill(ix, iy, ix + ie.drawW, iy + ie.drawH, 0x337A5E3E);
                    String missing = "[image]";
                    int mw = font.width(missing);
                    gui.drawString(font, missing, ix + (ie.drawW - mw) / 2, iy + (ie.drawH - lineH) / 2, COLOR_MUTED, false);
                }

                // Only animated images are clickable: a click toggles pause, and the badge shows
                // while hovered or paused, with the sprite chosen by the pause state.
                if (texId != null && imageCache.isAnimated(texId)) {
                    boolean hovered = mouseX >= ix && mouseX < ix + ie.drawW && mouseY >= iy && mouseY < iy + ie.drawH;
                    hitActions.add(new HitAction(ix, iy, ie.drawW, ie.drawH, () -> imageCache.togglePause(texId)));
                    if (hovered || imageCache.isPaused(texId)) {
                        int badgeU = imageCache.isPaused(texId) ? 80 : 90;

                        Compat.blit(gui,TEX_WIDGETS,
                                ix + ie.drawW - 12, iy + 2, badgeU, 24, 10, 10, WIDGETS_TEX_W, WIDGETS_TEX_H);
                    }
                    if (hovered) {
                        setTooltip(Collections.singletonList(
                                Compat.translatable(imageCache.isPaused(texId)
                                        ? "handbook.wands.anim_resume" : "handbook.wands.anim_pause")),
                                mouseX, mouseY);
                    }
                }
                // Captions are centered on the page width, starting 3 px below the image, one step
                // per line.
                int cy = iy + ie.drawH + 3;
                for (String cap : ie.captionLines) {
                    int cw = font.width(cap);
                    gui.drawString(font,
                            Compat.literal(cap).withStyle(ChatFormatting.ITALIC),
                            pageX + (PAGE_W - cw) / 2, cy, COLOR_MUTED, false);
                    cy += stepH;
                }
                continue;
            }
            if (elem instanceof HandbookModel.TableElement te) {
                renderTable(gui, te, pageX, ey, mouseX, mouseY);
                continue;
            }
            if (elem instanceof HandbookModel.RecipeElement re) {
                renderRecipe(gui, re, pageX, ey, mouseX, mouseY);
                continue;
            }
            if (elem instanceof HandbookModel.ModeGridElement mge) {
                renderModeGrid(gui, mge, pageX, ey, mouseX, mouseY);
                continue;
            }
            if (elem instanceof HandbookModel.SpotlightElement se) {
                renderSpotlight(gui, se, pageX, ey, mouseX, mouseY);
            }
        }
    }

    /**
     * Spans are drawn at their precomputed x and width; hit tests use that width, so they match
     * the measured layout rather than the drawn text.
     */
    private void renderMeasuredLine(GuiGraphics gui, HandbookModel.MeasuredLine line, int startX, int y, int mouseX, int mouseY
    ) {
        final int lineH = font.lineHeight;
        for (HandbookModel.PositionedSpan ps : line.spans) {
            int sx = startX + ps.x;
            HandbookModel.Span s = ps.span;
            switch (s.kind) {
                case KEY_BADGE -> {
                    // Key badge: a border box, a lighter inner box and a shadow row along the
                    // bottom, with the text 3 px in. The exact text "Unbound", in any case, is
                    // drawn muted and gets an explanatory tooltip.
                    int bw = ps.width - 2;
                    int bx = sx + 1, by = y - 1, bh = lineH + 1;
                    boolean unbound = "Unbound".equalsIgnoreCase(s.text);
                    gui.fill(bx, by, bx + bw, by + bh, COLOR_KEY_BORDER);
                    gui.fill(bx + 1, by + 1, bx + bw - 1, by + bh - 1, COLOR_KEY_BG);
                    gui.fill(bx + 1, by + bh - 2, bx + bw - 1, by + bh - 1, COLOR_KEY_SHADOW);
                    gui.drawString(font, s.text, bx + 3, y, unbound ? COLOR_KEY_UNBOUND_TEXT : COLOR_KEY_TEXT, false);

                    if (unbound && mouseX >= bx && mouseX < bx + bw && mouseY >= by && mouseY < by + bh) {
                        setTooltip(Collections.singletonList(Compat.translatable("handbook.wands.unbound_tip")), mouseX, mouseY);
                    }
                }
                case CODE -> {
                    // Code spans get a background covering their full measured width, with text 2
                    // px in.
                    gui.fill(sx, y - 1, sx + ps.width, y + lineH, COLOR_CODE_BG);
                    gui.drawString(font, s.text, sx + 2, y, COLOR_CODE_TEXT, false);
                }
                case INLINE_ITEM -> {
                    // The item icon is drawn at 0.625 scale, 10 px for a 16 px item, and the label
                    // starts 12 px to the right; the label is drawn even when the item id does not
                    // resolve.
                    Item item = Compat.getItemById(s.target);
                    if (item != null && item != Items.AIR) {
                        ItemStack stack = new ItemStack(item);
                        HandbookCompat.renderScaledItem(gui, stack, sx, y - 1, 0.625F);

                        if (mouseX >= sx && mouseX < sx + ps.width && mouseY >= y - 1 && mouseY < y + lineH + 1) {
                            setTooltip(Collections.singletonList(stack.getHoverName()), mouseX, mouseY);
                        }
                    }
                    gui.drawString(font, s.text, sx + 12, y, COLOR_HEADING, false);
                }
                case LINK -> {
                    boolean hovered = mouseX >= sx && mouseX < sx + ps.width
                            && mouseY >= y - 1 && mouseY < y + lineH + 1;
                    MutableComponent comp = formatSpan(s);
                    gui.drawString(font, comp, sx, y, hovered ? COLOR_LINK_HOVER : COLOR_LINK, false);
                    if (hovered) {
                        gui.fill(sx, y + lineH - 1, sx + ps.width, y + lineH, COLOR_LINK_HOVER);
                    }

                    // The link is resolved when clicked, relative to the chapter shown at that
                    // moment; a link that does not resolve does nothing.
                    final String dest = s.target;
                    hitActions.add(new HitAction(sx, y - 1, ps.width, lineH + 2, () -> {
                        HandbookModel.AnchorTarget target = book.resolveLink(chapterIndex, dest);
                        if (target != null) {
                            navigateTo(target.chapterIndex, target.spreadIndex, true);
                        }
                    }));
                }
                // Plain spans keep their bold and italic flags through formatSpan and use the body
                // color.
                default ->
                    gui.drawString(font, formatSpan(s), sx, y, COLOR_BODY, false);
            }
        }
    }

    /**
     * Bold and italic are applied one after the other, so a span with both flags gets both styles.
     */
    private MutableComponent formatSpan(HandbookModel.Span s) {
        MutableComponent comp = Compat.literal(s.text);
        if (s.bold) {
            comp = comp.withStyle(ChatFormatting.BOLD);
        }
        if (s.italic) {
            comp = comp.withStyle(ChatFormatting.ITALIC);
        }
        return comp;
    }

    /**
     * Draws rows top to bottom: a rule above the table, then for each row its shading, column
     * separators, cell lines and a rule below it. Only body rows are counted for striping, so a
     * header does not shift the stripes and body rows 1, 3, 5 (zero-based) are shaded. Rules and
     * shading always span the full page width whatever the column widths add up to, cells beyond
     * colWidths are not drawn, and missing cells stay blank.
     */
    private void renderTable(GuiGraphics gui, HandbookModel.TableElement te, int pageX, int startY, int mouseX, int mouseY
    ) {
        int ry = startY;
        final int cellPadX = 3, cellPadY = 2;
        gui.fill(pageX, ry, pageX + PAGE_W, ry + 1, COLOR_TABLE_GRID);
        int bodyIndex = 0;
        for (HandbookModel.TableRowLayout row : te.rows) {
            if (row.isHeader) {
                gui.fill(pageX, ry, pageX + PAGE_W, ry + row.height, COLOR_TABLE_HEADER_BG);
            } else {
                if ((bodyIndex & 1) == 1) {
                    gui.fill(pageX, ry, pageX + PAGE_W, ry + row.height, COLOR_TABLE_ROW_ALT);
                }
                bodyIndex++;
            }
            int cx = pageX;
            for (int c = 0; c < te.colWidths.length; c++) {
                int cw = te.colWidths[c];
                if (c > 0) {
                    gui.fill(cx, ry, cx + 1, ry + row.height, COLOR_TABLE_GRID);
                }

                if (c < row.cells.size()) {
                    int ly = ry + cellPadY;
                    for (HandbookModel.MeasuredLine line : row.cells.get(c)) {
                        renderMeasuredLine(gui, line, cx + cellPadX, ly, mouseX, mouseY);
                        ly += line.height;
                    }
                }
                cx += cw;
            }
            ry += row.height;
            gui.fill(pageX, ry, pageX + PAGE_W, ry + 1, COLOR_TABLE_GRID);
        }
    }

    /**
     * Draws an optional centered title, then the crafting card centered on the page at (132 - 114)
     * / 2 = 9 px in, with a 3x3 input grid at an 18 px pitch and the output at offset (91, 21). An
     * unknown recipe id shows a clipped message on the card instead of items.
     */
    private void renderRecipe(GuiGraphics gui, HandbookModel.RecipeElement re, int pageX, int startY, int mouseX, int mouseY
    ) {
        final int stepH = font.lineHeight + 2;
        int y = startY;
        if (!re.title.isEmpty()) {
            int tw = font.width(re.title);
            gui.drawString(font,
                    Compat.literal(re.title).withStyle(ChatFormatting.BOLD),
                    pageX + (PAGE_W - tw) / 2, y, COLOR_HEADING, false);
            y += stepH + 1;
        }

        int cardX = pageX + (PAGE_W - RECIPE_TEX_W) / 2;
        int cardY = y + 2;
        Compat.blit(gui,TEX_WIDGETS,
                 cardX, cardY, RECIPE_TEX_U, RECIPE_TEX_V, RECIPE_TEX_W, RECIPE_TEX_H, WIDGETS_TEX_W, WIDGETS_TEX_H);
        HandbookModel.RecipeDef def = book.recipes.get(re.recipeId);
        if (def == null) {
            String miss = "Missing recipe: " + re.recipeId;
            gui.drawString(font, font.plainSubstrByWidth(miss, PAGE_W), pageX, cardY + 24, COLOR_MUTED, false);
            return;
        }

        // Slots with several candidates cycle through them every 1.2 seconds
        long cycleTick = HandbookImageCache.monotonicMillis() / 1200L;
        // Only the first 9 slots are drawn; empty slots and ids that do not resolve to an item are
        // skipped.
        for (int s = 0; s < Math.min(9, def.slots.size()); s++) {
            List<String> candidates = def.slots.get(s);
            if (candidates.isEmpty()) {
                continue;
            }
            String itemId = candidates.get((int) (cycleTick % candidates.size()));
            Item item = Compat.getItemById(itemId);
            if (item == null || item == Items.AIR) {
                continue;
            }
            // Slot index maps row-major onto the grid: e.g. slot 5 is column 2, row 1, drawn at
            // (cardX + 40, cardY + 21).
            int col = s % 3, row = s / 3;
            int ix = cardX + 4 + col * 18;
            int iy = cardY + 3 + row * 18;
            ItemStack stack = new ItemStack(item);
            gui.renderItem(stack, ix, iy);

            if (mouseX >= ix - 1 && mouseX < ix + 17 && mouseY >= iy - 1 && mouseY < iy + 17) {
                setTooltip(Collections.singletonList(stack.getHoverName()), mouseX, mouseY);
            }
        }

        Item outItem = Compat.getItemById(def.outputItem);
        if (outItem != null && outItem != Items.AIR) {
            int ox = cardX + 91;
            int oy = cardY + 21;
            ItemStack outStack = new ItemStack(outItem, def.outputCount);
            gui.renderItem(outStack, ox, oy);

            // The count is drawn by hand, with shadow and right-aligned to the slot, only when
            // more than one item is made.
            if (def.outputCount > 1) {
                String countStr = String.valueOf(def.outputCount);
                gui.drawString(font, countStr, ox + 17 - font.width(countStr), oy + 9, 0xFFFFFFFF, true);
            }
            if (mouseX >= ox - 2 && mouseX < ox + 18 && mouseY >= oy - 2 && mouseY < oy + 18) {
                setTooltip(Collections.singletonList(outStack.getHoverName()), mouseX, mouseY);
            }
        }
    }

    /**
     * Tiles are laid out row-major: e.g. with 3 columns, entry 4 lands in column 1, row 1, at
     * pageX + tileW + gap. A 16 px icon texture is drawn scaled to 14 px near the top, the label
     * is clipped to tileW - 4 and centered 10 px above the bottom, and a click resolves the tile's
     * link like inline links do.
     */
    private void renderModeGrid(GuiGraphics gui, HandbookModel.ModeGridElement mge, int pageX, int startY, int mouseX, int mouseY
    ) {
        for (int i = 0; i < mge.entries.size(); i++) {
            HandbookModel.ModeGridEntry entry = mge.entries.get(i);
            int col = i % mge.cols, row = i / mge.cols;
            int tx = pageX + col * (mge.tileW + mge.gap);
            int ty = startY + row * (mge.tileH + mge.gap);
            boolean hovered = mouseX >= tx && mouseX < tx + mge.tileW && mouseY >= ty && mouseY < ty + mge.tileH;

            int border = hovered ? COLOR_TILE_BORDER_HOVER : COLOR_TILE_BORDER;
            int bg = hovered ? COLOR_TILE_HOVER : COLOR_TILE_BG;
            gui.fill(tx, ty, tx + mge.tileW, ty + mge.tileH, border);
            gui.fill(tx + 1, ty + 1, tx + mge.tileW - 1, ty + mge.tileH - 1, bg);

            RcId iconId = RcId.tryParse(entry.iconTexture);
            if (iconId != null) {
                int iconX = tx + (mge.tileW - 14) / 2;
                int iconY = ty + 3;
                HandbookCompat.blitFullScaled(gui, iconId, iconX, iconY, 14, 14, 16, 16);
            }
            String label = font.plainSubstrByWidth(entry.label, mge.tileW - 4);
            int lw = font.width(label);
            gui.drawString(font, label, tx + (mge.tileW - lw) / 2, ty + mge.tileH - 10,
                    hovered ? COLOR_HEADING : COLOR_BODY, false);

            final String link = entry.targetLink;
            hitActions.add(new HitAction(tx, ty, mge.tileW, mge.tileH, () -> {
                HandbookModel.AnchorTarget target = book.resolveLink(chapterIndex, link);
                if (target != null) {
                    navigateTo(target.chapterIndex, target.spreadIndex, true);
                }
            }));
            if (hovered) {
                setTooltip(Collections.singletonList(Compat.literal(entry.label)), mouseX, mouseY);
            }
        }
    }

    /**
     * Framed box with the item vertically centered at x + 5, e.g. a 28 px tall box puts it at
     * startY + 6; the title and subtitle lines start at x + 26, and the title is clipped to PAGE_W
     * - 30.
     */
    private void renderSpotlight(GuiGraphics gui, HandbookModel.SpotlightElement se, int pageX, int startY, int mouseX, int mouseY
    ) {
        final int stepH = font.lineHeight + 2;
        gui.fill(pageX, startY, pageX + PAGE_W, startY + se.height, COLOR_TILE_BORDER);
        gui.fill(pageX + 1, startY + 1, pageX + PAGE_W - 1, startY + se.height - 1, COLOR_TILE_BG);
        int ix = pageX + 5;
        int iy = startY + (se.height - 16) / 2;
        Item item = Compat.getItemById(se.itemId);
        if (item != null && item != Items.AIR) {
            ItemStack stack = new ItemStack(item);
            gui.renderItem(stack, ix, iy);
            if (mouseX >= ix - 2 && mouseX < ix + 18 && mouseY >= iy - 2 && mouseY < iy + 18) {
                setTooltip(Collections.singletonList(stack.getHoverName()), mouseX, mouseY);
            }
        }

        int tx = pageX + 26;
        int ty = startY + 4;
        String titleStr = font.plainSubstrByWidth(se.title, PAGE_W - 30);
        gui.drawString(font,
                Compat.literal(titleStr).withStyle(ChatFormatting.BOLD),
                tx, ty, COLOR_HEADING, false);
        ty += stepH;
        for (String sub : se.subtitleLines) {
            gui.drawString(font, sub, tx, ty, COLOR_MUTED, false);
            ty += stepH;
        }
    }

    /**
     * Called after all drawing so hitActions holds the whole frame; the cursor only changes when
     * the hover state flips.
     */
    private void updateCursor(int mouseX, int mouseY) {
        boolean overInteractive = false;
        for (HitAction act : hitActions) {
            if (act.contains(mouseX, mouseY)) {
                overInteractive = true;
                break;
            }
        }
        if (overInteractive != cursorIsHand) {
            cursorIsHand = overInteractive;
            HandbookCompat.setHandCursor(overInteractive);
        }
    }

    // Input
    @Override
    public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        // Coordinates are truncated to ints to match the integer hit rectangles recorded in the
        // last frame.
        int mouseX = (int) mouseButtonEvent.x();
        int mouseY = (int) mouseButtonEvent.y();
        int button = Compat.mouseButton(mouseButtonEvent.button());
        // While searching, clicks inside the box go straight to it; button value 1 clears the text
        // before the click is passed on.
        if (searchActive && searchBox != null) {
            int sx = searchBox.getX(), sy = searchBox.getY();
            if (mouseX >= sx && mouseX < sx + searchBox.getWidth()
                    && mouseY >= sy && mouseY < sy + searchBox.getHeight()) {
                if (button == 1) {
                    searchBox.setValue("");
                }
                setFocused(searchBox);
                searchBox.setFocused(true);
                searchBox.mouseClicked(mouseButtonEvent, doubleClick);
                return true;
            }
        }
        if (button == 0) {
            // Scans backwards so the rectangle recorded last, drawn on top, takes the click; only
            // the first match runs.
            for (int i = hitActions.size() - 1; i >= 0; i--) {
                HitAction act = hitActions.get(i);
                if (act.contains(mouseX, mouseY)) {
                    act.onClick.run();
                    return true;
                }
            }
        } else if ((button == 3 || button == 1) && !history.isEmpty() && !searchActive) {
            navigateBack();
            return true;
        }
        return super.mouseClicked(mouseButtonEvent, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Outside search a negative scroll turns to the next spread and a positive one to the
        // previous; with search open the scroll is passed on.
        if (!searchActive) {
            if (scrollY < 0) {
                turnPage(1);
                return true;
            }
            if (scrollY > 0) {
                turnPage(-1);
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        // Search handling comes first: one key closes search instead of the screen, the submit
        // keys open the first result, and while the box is focused it takes every other key, so
        // the shortcuts below only work with search closed or the box unfocused.
        int keyCode=keyEvent.key();
        if (searchActive && searchBox!=null) {
            if (keyCode == 256) {
                setSearchActive(false);
                return true;
            }
            if ((keyCode == 257 || keyCode == 335)&& !searchResults.isEmpty()) {
                HandbookModel.SearchEntry first = searchResults.get(0);
                navigateTo(first.chapterIndex, first.spreadIndex, true);
                return true;
            }
            if (searchBox.isFocused()) {
                searchBox.keyPressed(keyEvent);
                return true;
            }
        }
        // Control together with key 70 toggles search from either state.
        if (Compat.hasControlDown() && keyCode == 70) {
            setSearchActive(!searchActive);
            return true;
        }
        // Outside search, key 256 or the handbook key mapping closes the screen and returns to the
        // parent.
        if (keyCode == 256 || (WandsModClient.handbook_km != null && WandsModClient.handbook_km.matches(keyEvent))) {
            onClose();
            return true;
        }
        if (keyCode == 263 || keyCode == 266) {
            turnPage(-1);
            return true;
        }
        if (keyCode == 262 || keyCode == 267) {
            turnPage(1);
            return true;
        }
        // Key 259 goes back only when there is history; otherwise it falls through to the default
        // handling.
        if (keyCode == 259 && !history.isEmpty()) {
            navigateBack();
            return true;
        }
        return super.keyPressed(keyEvent);
    }

    @Override
    public boolean charTyped(CharacterEvent characterEvent) {
        // Typed characters reach the box only while search is open and it has focus; otherwise
        // they go to the default handling.
        if (searchActive && searchBox != null&& searchBox.isFocused()) {
           return searchBox.charTyped(characterEvent);
        }
        return super.charTyped(characterEvent);
    }
}
