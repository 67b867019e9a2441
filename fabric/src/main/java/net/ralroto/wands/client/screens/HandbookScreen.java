/*
 * Draws a handbook as a two-page book over a dimmed backdrop, and turns mouse, scroll and key
 * input into page turns, link jumps, search and back-navigation. The setup method loads a compiled
 * book through HandbookLoader, chooses a starting position and builds a search text field. Each
 * frame, renderBookBody rebuilds the hitActions list of clickable rectangles and a single pending
 * tooltip, and the click handler and cursor update then read them. All jumps go through navigateTo
 * or navigateBack, which clamp the indices, keep a bounded history stack and copy the position
 * into static fields so the next screen can resume there. While searchActive is set, a result list
 * takes the place of the page spread.
 */
package net.ralroto.wands.client.screens;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.ralroto.wands.client.WandsModClient;
import net.ralroto.wands.client.handbook.HandbookCompat;
import net.ralroto.wands.client.handbook.HandbookLoader;
import net.ralroto.wands.client.handbook.HandbookModel;
import net.ralroto.wands.client.handbook.media.HandbookImageCache;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.compat.RcId;
import net.ralroto.wands.wand.WandProps;

public class HandbookScreen extends class_437 {

    /**
     * Pixel size of the book background. The blit passes the same numbers as both the drawn region
     * and the texture size, so the texture is drawn at 1:1, and computeLayout centres the book on
     * these dimensions.
     */
    public static final int BOOK_W = 320;
    public static final int BOOK_H = 216;

    /**
     * Page rectangles are offsets from bookX/bookY. The left page spans x 18..150 and the right
     * page spans 170..302, which leaves a 20 px gutter between them and an 18 px margin before the
     * 320 px edge.
     */
    public static final int LEFT_PAGE_OFFSET_X = 18;
    public static final int RIGHT_PAGE_OFFSET_X = 170;
    public static final int PAGE_TOP_OFFSET_Y = 22;
    public static final int PAGE_W = 132;
    public static final int PAGE_H = 166;

    /**
     * Tab i is drawn at bookY + 18 + i * 28. The tab texture is cut into three 28 px state columns
     * (84 of its 96 px) and six 24 px colour rows (all 144 px), which is why renderBookmarkTabs
     * takes the colour index modulo 6.
     */
    public static final int TAB_START_OFFSET_Y = 18;
    public static final int TAB_STRIDE = 28;
    public static final int TAB_W = 28;
    public static final int TAB_H = 24;
    public static final int TAB_TEX_W = 96;
    public static final int TAB_TEX_H = 144;

    /**
     * Size of the widgets atlas. The arrows, back button, search icons, pause badges and recipe
     * card are all cut from it by u/v offsets.
     */
    public static final int WIDGETS_TEX_W = 128;
    public static final int WIDGETS_TEX_H = 128;

    /**
     * Recipe card region inside the widgets atlas: 114x58 px starting at v 40, below the 12 px
     * button rows at v 24.
     */
    private static final int RECIPE_TEX_U = 0;
    private static final int RECIPE_TEX_V = 40;
    private static final int RECIPE_TEX_W = 114;
    private static final int RECIPE_TEX_H = 58;

    private static final RcId TEX_BOOK = RcId.fromNamespaceAndPath(
            "wands", "textures/gui/handbook/book_background.png");
    private static final RcId TEX_TABS = RcId.fromNamespaceAndPath(
            "wands", "textures/gui/handbook/bookmark_tabs.png");
    private static final RcId TEX_WIDGETS = RcId.fromNamespaceAndPath(
            "wands", "textures/gui/handbook/widgets.png");

    /**
     * Colours are ARGB with alpha in the high byte. The scrim's 0x80 alpha dims the world behind
     * the book by about half, and the low-alpha fills such as the callout and row stripes tint the
     * parchment instead of covering it.
     */
    private static final int COLOR_SCRIM = 0x80000000;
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

    /**
     * Static, so the values outlive a single screen instance. They are written only in
     * rememberLocation and read by applyInitialNavigation as the fallback start. The chapter is
     * stored by id rather than index, so it is still found after a reload that reorders chapters.
     */
    private static String lastChapterId = null;
    private static int lastSpreadIndex = 0;

    /**
     * When non-null, closing the handbook reopens this screen instead of doing the inherited
     * close.
     */
    private final class_437 parentScreen;
    /**
     * The three requested targets may each be null and are read only once, on the first setup.
     * Priority runs mode first, then chapter/anchor, then the last remembered place.
     */
    private final String requestedChapterId;
    private final String requestedAnchorId;
    private final WandProps.Mode requestedMode;

    /**
     * Stays null until the first setup. That null is how setup tells a fresh screen from a re-run.
     */
    private HandbookModel.CompiledBook book;
    /**
     * Disposed at the start of every setup and on close. The loader and renderPage draw images
     * through it and toggle animation pause on it.
     */
    private final HandbookImageCache imageCache = new HandbookImageCache();

    /**
     * Indices into book.chapters and that chapter's spreads. Every jump path ends in clampIndices.
     * turnPage bounds-checks by itself instead of clamping.
     */
    private int chapterIndex = 0;
    private int spreadIndex = 0;
    /**
     * Positions saved before each link, tab or search jump, newest first. The stack is capped at
     * 32 entries, and the oldest are dropped.
     */
    private final Deque<NavState> history = new ArrayDeque<>();
    private boolean searchActive = false;
    private class_342 searchBox;
    private String searchQuery = "";
    /**
     * List shown in the search view. It is replaced whole by refreshSearchResults whenever the
     * query changes or search opens.
     */
    private List<HandbookModel.SearchEntry> searchResults = Collections.emptyList();
    /**
     * Cleared and refilled in drawing order on every frame. Clicks and cursor checks use whatever
     * the last frame registered.
     */
    private final List<HitAction> hitActions = new ArrayList<>();
    /**
     * Only one tooltip is kept per frame, so the last hovered element to call setTooltip wins. It
     * is drawn after everything else so it sits on top.
     */
    private List<class_2561> pendingTooltip = null;
    private int pendingTooltipX = 0;
    private int pendingTooltipY = 0;
    /**
     * Last cursor shape sent to HandbookCompat. It is compared each frame so setHandCursor runs
     * only when the shape actually changes.
     */
    private boolean cursorIsHand = false;
    /**
     * Top-left of the book. It is recomputed at the start of every frame, so it follows window
     * resizes without a new setup.
     */
    private int bookX;
    private int bookY;

    /**
     * Immutable snapshot of a position that navigateTo pushes and navigateBack restores.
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
     * Clickable rectangle registered while drawing, with the action to run when a left click lands
     * inside it.
     */
    private static final class HitAction {

        final int x;
        final int y;
        final int w;
        final int h;
        final Runnable onClick;

        HitAction(int x, int y, int w, int h, Runnable onClick) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.onClick = onClick;
        }

        /**
         * Bounds are half-open. For x = 10 and w = 14, columns 10..23 hit and 24 misses, so
         * neighbouring rectangles never both claim an edge pixel.
         */
        boolean contains(int mx, int my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Only stores the requests. Nothing is loaded until setup runs, because the book depends on
     * the font and the image cache.
     */
    public HandbookScreen(class_437 parentScreen, String chapterId, String anchorId, WandProps.Mode mode) {
        super(Compat.translatable("screen.wands.handbook"));
        this.parentScreen = parentScreen;
        this.requestedChapterId = chapterId;
        this.requestedAnchorId = anchorId;
        this.requestedMode = mode;
    }

    /**
     * Passes no chapter, anchor or mode, so the start position falls through to the remembered
     * location or the first chapter.
     */
    public static void openLast(class_437 parent) {
        HandbookCompat.openScreen(new HandbookScreen(parent, null, null, null));
    }

    /**
     * The mode's name, upper-cased, is looked up in book.modeTargets. If it has no entry, the
     * usual fallbacks apply.
     */
    public static void openForMode(class_437 parent, WandProps.Mode mode) {
        HandbookCompat.openScreen(new HandbookScreen(parent, null, null, mode));
    }

    /**
     * The chapter and anchor are joined into a "chapter#anchor" link and resolved against the book
     * when setup first runs.
     */
    public static void openAt(class_437 parent, String chapterId, String anchorId) {
        HandbookCompat.openScreen(new HandbookScreen(parent, chapterId, anchorId, null));
    }

    public boolean method_25421() {
        return true;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Layout must be known before the search box is built, because the box is placed from
        // bookX/bookY.
        computeLayout();
        // Images from any earlier load are disposed before the loader fills the cache again, so a
        // re-run does not keep stale textures.
        imageCache.disposeAll();
        // Captured before book is reassigned, since the assignment below would otherwise always
        // make it non-null.
        boolean fresh = this.book == null;
        this.book = HandbookLoader.loadFromClient(this.field_22793, imageCache);

        // Requested navigation applies only on a fresh screen. A later run (a resize) keeps the
        // current position, and the clamp that follows pulls it into the reloaded book's range.
        if (fresh) {
            applyInitialNavigation();
        }
        // Runs on every setup, so a position kept across a reload that now has fewer chapters or
        // spreads is pulled back into range.
        clampIndices();

        // The field sits at the top of the left page, 14 px tall. renderSearchView starts the
        // left-page results 20 px lower so they clear it.
        searchBox = new class_342(field_22793, bookX + LEFT_PAGE_OFFSET_X, bookY + PAGE_TOP_OFFSET_Y, PAGE_W, 14,
                Compat.translatable("handbook.wands.search_placeholder"));
        searchBox.method_1880(48);
        // Restoring the stored query means a re-run of setup keeps what was already typed.
        searchBox.method_1852(searchQuery);
        searchBox.method_47404(Compat.translatable("handbook.wands.search_placeholder"));
        searchBox.method_1868(0xFFFFFFFF);
        searchBox.method_1856(true);
        searchBox.method_1862(searchActive);
        // Every edit stores the new text and recomputes the results, so the list always matches
        // the field.
        searchBox.method_1863(q -> { searchQuery = q; refreshSearchResults(); });
        method_37063(searchBox);
        // If search was open before a re-run, focus and results are restored so typing carries on
        // without another click.
        if (searchActive) {
            method_25395(searchBox);
            searchBox.method_25365(true);
            refreshSearchResults();
        }
    }

    /**
     * Centres the book but keeps at least 26 px on the left, room for a tab sticking out up to 24
     * px, and 6 px at the top. On a 300 px wide window, (300 - 320) / 2 = -10, so bookX becomes
     * 26.
     */
    private void computeLayout() {
        bookX = Math.max(26, (this.field_22789 - BOOK_W) / 2);
        bookY = Math.max(6, (this.field_22790 - BOOK_H) / 2);
    }

    /**
     * Picks the first start position that resolves: the requested mode's target, then the
     * requested chapter link resolved relative to chapter 0, then the remembered chapter id
     * matched case-insensitively. If none resolves, it starts at chapter 0, spread 0. The first
     * two paths also remember their result. The remembered spread is clamped because the chapter
     * may have fewer spreads after a reload.
     */
    private void applyInitialNavigation() {
        if (book == null || book.chapters.isEmpty()) {
            return;
        }
        if (requestedMode != null) {
            HandbookModel.AnchorTarget t = book.modeTargets.get(requestedMode.name().toUpperCase(Locale.ROOT));
            if (t != null) {
                chapterIndex = t.chapterIndex;
                spreadIndex = t.spreadIndex;
                rememberLocation();
                return;
            }
        }
        if (requestedChapterId != null && !requestedChapterId.isEmpty()) {
            String link = requestedAnchorId != null && !requestedAnchorId.isEmpty()
                    ? requestedChapterId + "#" + requestedAnchorId : requestedChapterId;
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
                if (book.chapters.get(i).def.id.equalsIgnoreCase(lastChapterId)) {
                    chapterIndex = i;
                    spreadIndex = lastSpreadIndex;
                    clampIndices();
                    return;
                }
            }
        }
        chapterIndex = 0;
        spreadIndex = 0;
    }

    /**
     * With 3 chapters and chapterIndex 5, the chapter becomes 2. A chapter with no spreads gives
     * maxSpread 0, so spreadIndex is forced to 0. With no book at all, both indices reset to 0.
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

    /**
     * Copies the current position into the static fields read by later screens. It does nothing if
     * the chapter index is out of range.
     */
    private void rememberLocation() {
        if (book != null && chapterIndex >= 0 && chapterIndex < book.chapters.size()) {
            lastChapterId = book.chapters.get(chapterIndex).def.id;
            lastSpreadIndex = spreadIndex;
        }
    }

    /**
     * History is pushed only when asked and when the target differs from the current spot, so
     * clicking a link to the current spread adds no entry. Any jump closes search, and the target
     * is clamped before it is remembered.
     */
    private void navigateTo(int targetChapter, int targetSpread, boolean pushHistory) {
        if (book == null || book.chapters.isEmpty()) {
            return;
        }
        if (pushHistory && (targetChapter != chapterIndex || targetSpread != spreadIndex)) {
            history.push(new NavState(chapterIndex, spreadIndex));
            while (history.size() > 32) {
                history.removeLast();
            }
        }
        setSearchActive(false);
        chapterIndex = targetChapter;
        spreadIndex = targetSpread;
        clampIndices();
        rememberLocation();
    }

    /**
     * Pops without pushing, so repeated back steps walk down the stack. The restored position is
     * clamped because the book may have changed since it was saved.
     */
    private void navigateBack() {
        if (history.isEmpty()) {
            return;
        }
        NavState prev = history.pop();
        setSearchActive(false);
        chapterIndex = prev.chapterIndex;
        spreadIndex = prev.spreadIndex;
        clampIndices();
        rememberLocation();
    }

    /**
     * searchBox is null until the first setup, so only the flag changes then. On activation the
     * box becomes visible and focused, and the results are recomputed from the current query. On
     * deactivation focus is cleared.
     */
    private void setSearchActive(boolean active) {
        searchActive = active;
        if (searchBox != null) {
            searchBox.method_1862(active);
            searchBox.method_25365(active);
            method_25395(active ? searchBox : null);
            if (active) {
                refreshSearchResults();
            }
        }
    }

    /**
     * A blank query lists the first 10 index entries as defaults. Any other query asks book.search
     * for up to 12 matches. renderSearchView shows at most 11 rows (5 + 6), so the twelfth match
     * is never drawn.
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
     * Ignored while searching. The move happens only if the next spread exists. At spread 0, delta
     * -1 gives -1 and nothing changes. Page turns never push history.
     */
    private void turnPage(int delta) {
        if (searchActive || book == null || book.chapters.isEmpty()) {
            return;
        }
        HandbookModel.PaginatedChapter ch = book.chapters.get(chapterIndex);
        int next = spreadIndex + delta;
        if (next >= 0 && next < ch.spreads.size()) {
            spreadIndex = next;
            rememberLocation();
        }
    }

    @Override
    public void method_25419() {
        // The cursor is released and the flag reset so a hand cursor does not persist once the
        // handbook is gone. Cached images are disposed before leaving.
        HandbookCompat.releaseCursor();
        cursorIsHand = false;
        imageCache.disposeAll();
        if (parentScreen != null) {
            HandbookCompat.openScreen(parentScreen);
        } else {
            super.method_25419();
        }
    }

    @Override
    public void method_25394(class_332 gui, int mouseX, int mouseY, float delta) {
        // The book body is drawn first, then the inherited render (which includes the search
        // field), and the tooltip last so it covers both.
        renderBookBody(gui, mouseX, mouseY);
        super.method_25394(gui, mouseX, mouseY, delta);
        renderDeferredTooltip(gui);
    }

    public void method_25420(class_332 gui, int mouseX, int mouseY, float delta) {
    }

    private void renderBookBody(class_332 gui, int mouseX, int mouseY) {
        // Layout is recomputed per frame and the search field is moved with it, so a resize keeps
        // the field on the left page.
        computeLayout();
        if (searchBox != null) {
            searchBox.method_46421(bookX + LEFT_PAGE_OFFSET_X);
            searchBox.method_46419(bookY + PAGE_TOP_OFFSET_Y);
        }
        // Clearing both here means only elements drawn this frame can be clicked or show a
        // tooltip.
        hitActions.clear();
        pendingTooltip = null;
        gui.method_25294(0, 0, this.field_22789, this.field_22790, COLOR_SCRIM);
        // Tabs are drawn before the book so the book background covers their inner edge. An active
        // tab spans bookX-24 to bookX+4, and its last 4 px are hidden under the book.
        renderBookmarkTabs(gui, mouseX, mouseY);
        Compat.blit(gui, TEX_BOOK, bookX, bookY, 0f, 0f, BOOK_W, BOOK_H, BOOK_W, BOOK_H);
        // With nothing to show, only a message is drawn. The cursor is still updated so a hand
        // cursor left from an earlier frame is reset.
        if (book == null || book.chapters.isEmpty()) {
            String err = "Handbook content not found.";
            gui.method_51433(this.field_22793, err, bookX + LEFT_PAGE_OFFSET_X, bookY + PAGE_TOP_OFFSET_Y, COLOR_BODY, false);
            updateCursor(mouseX, mouseY);
            return;
        }
        renderTopChrome(gui, mouseX, mouseY);
        if (searchActive) {
            renderSearchView(gui, mouseX, mouseY);
        } else {
            HandbookModel.PaginatedChapter ch = book.chapters.get(chapterIndex);
            // The indices were clamped by the last navigation, so this lookup stays within the
            // chapter's spreads.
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

    /**
     * Empty lists are skipped as well as null.
     */
    private void renderDeferredTooltip(class_332 gui) {
        if (pendingTooltip != null && !pendingTooltip.isEmpty()) {
            Compat.renderComponentTooltip(gui, this.field_22793, pendingTooltip, pendingTooltipX, pendingTooltipY);
        }
    }

    /**
     * Overwrites any tooltip set earlier in the frame, so the element drawn latest wins.
     */
    private void setTooltip(List<class_2561> lines, int mx, int my) {
        pendingTooltip = lines;
        pendingTooltipX = mx;
        pendingTooltipY = my;
    }

    /**
     * Tab i sticks out 24 px when it is the current chapter outside search, 21 px when hovered and
     * 18 px otherwise. Its state picks the texture column and its colour index picks the row.
     * floorMod keeps negative indices in range: -1 gives row 5. The hover zone is fixed at
     * bookX-24..bookX+2, so it does not change as the tab grows. A click opens the chapter at
     * spread 0 and records history.
     */
    private void renderBookmarkTabs(class_332 gui, int mouseX, int mouseY) {
        if (book == null) {
            return;
        }
        for (int i = 0; i < book.chapters.size(); i++) {
            HandbookModel.PaginatedChapter ch = book.chapters.get(i);
            boolean active = !searchActive && i == chapterIndex;
            int tabY = bookY + TAB_START_OFFSET_Y + i * TAB_STRIDE;
            // Hover is tested against a fixed zone, not the tab's current extent, so the
            // protrusion changing on hover cannot make the hover state flicker.
            boolean hovered = mouseX >= bookX - 24 && mouseX < bookX + 3
                    && mouseY >= tabY && mouseY < tabY + TAB_H;
            int protrude = active ? 24 : (hovered ? 21 : 18);
            int tabX = bookX - protrude;
            int colorRow = Math.floorMod(ch.def.tabColorIndex, 6);
            int col = active ? 2 : (hovered ? 1 : 0);
            int u = col * TAB_W;
            int v = colorRow * TAB_H;
            Compat.blit(gui, TEX_TABS, tabX, tabY, u, v, TAB_W, TAB_H, TAB_TEX_W, TAB_TEX_H);
            RcId iconId = RcId.tryParse(ch.def.iconTexture);
            if (iconId != null) {
                HandbookCompat.blitFullScaled(gui, iconId, tabX + 4, tabY + 4, 16, 16, 16, 16);
            }
            int targetCh = i;
            // The hit width is protrude + 4, covering the visible part plus the 4 px that slide
            // under the book edge.
            hitActions.add(new HitAction(tabX, tabY, protrude + 4, TAB_H, () -> navigateTo(targetCh, 0, true)));
            if (hovered) {
                setTooltip(Collections.singletonList(Compat.literal(ch.title)), mouseX, mouseY);
            }
        }
    }

    /**
     * The back button is shown only when history has entries and search is closed, and the header
     * label then shifts from bookX+18 to bookX+34 to clear it. The header is clipped to 114 px
     * (PAGE_W - 18). The search toggle sits at bookX+290. In search mode its 12 px close icon is
     * drawn 1 px inward, but the hit rectangle stays 14 px wide.
     */
    private void renderTopChrome(class_332 gui, int mouseX, int mouseY) {
        int topY = bookY + 8;
        if (!history.isEmpty() && !searchActive) {
            int bx = bookX + 16;
            boolean hovered = mouseX >= bx && mouseX < bx + 14 && mouseY >= topY && mouseY < topY + 12;
            Compat.blit(gui, TEX_WIDGETS, bx, topY, hovered ? 14f : 0f, 24f, 14, 12, WIDGETS_TEX_W, WIDGETS_TEX_H);
            hitActions.add(new HitAction(bx, topY, 14, 12, this::navigateBack));
            if (hovered) {
                setTooltip(Collections.singletonList(Compat.translatable("handbook.wands.back")), mouseX, mouseY);
            }
        }
        // book.chapters is non-empty here because renderBookBody returns early for an empty book.
        String headerLabel = searchActive
                ? Compat.translatable("handbook.wands.search_title").getString()
                : book.chapters.get(chapterIndex).title;
        int labelX = (!history.isEmpty() && !searchActive) ? bookX + 34 : bookX + LEFT_PAGE_OFFSET_X;
        String clippedHeader = this.field_22793.method_27523(headerLabel, PAGE_W - 18);
        gui.method_51433(this.field_22793, clippedHeader, labelX, topY + 2, COLOR_MUTED, false);
        int sx = bookX + BOOK_W - 30;
        boolean searchHover = mouseX >= sx && mouseX < sx + 14 && mouseY >= topY && mouseY < topY + 12;
        if (searchActive) {
            Compat.blit(gui, TEX_WIDGETS, sx + 1, topY, searchHover ? 68f : 56f, 24f, 12, 12, WIDGETS_TEX_W, WIDGETS_TEX_H);
            hitActions.add(new HitAction(sx, topY, 14, 12, () -> setSearchActive(false)));
            if (searchHover) {
                setTooltip(Collections.singletonList(Compat.translatable("handbook.wands.close_search")), mouseX, mouseY);
            }
        } else {
            Compat.blit(gui, TEX_WIDGETS, sx, topY, searchHover ? 42f : 28f, 24f, 14, 12, WIDGETS_TEX_W, WIDGETS_TEX_H);
            hitActions.add(new HitAction(sx, topY, 14, 12, () -> setSearchActive(true)));
            if (searchHover) {
                setTooltip(Collections.singletonList(Compat.translatable("handbook.wands.search")), mouseX, mouseY);
            }
        }
    }

    /**
     * Arrows appear only when a spread exists in that direction, so spread 0 shows no back arrow.
     * Page labels are centred: a 30 px wide "3 / 12" lands at pageX + (132 - 30) / 2 = pageX + 51.
     */
    private void renderFooter(class_332 gui, HandbookModel.PaginatedChapter ch, HandbookModel.BookSpread spread,
            int mouseX, int mouseY) {
        int arrowY = bookY + BOOK_H - 22;
        int pageNumY = bookY + BOOK_H - 20;

        if (spreadIndex > 0) {
            int px = bookX + LEFT_PAGE_OFFSET_X;
            boolean hovered = mouseX >= px && mouseX < px + 20 && mouseY >= arrowY && mouseY < arrowY + 12;
            Compat.blit(gui, TEX_WIDGETS, px, arrowY, hovered ? 20f : 0f, 0f, 20, 12, WIDGETS_TEX_W, WIDGETS_TEX_H);
            hitActions.add(new HitAction(px, arrowY, 20, 12, () -> turnPage(-1)));
            if (hovered) {
                setTooltip(Collections.singletonList(Compat.translatable("handbook.wands.prev_page")), mouseX, mouseY);
            }
        }
        if (spreadIndex + 1 < ch.spreads.size()) {
            int nx = bookX + BOOK_W - 38;
            boolean hovered = mouseX >= nx && mouseX < nx + 20 && mouseY >= arrowY && mouseY < arrowY + 12;
            Compat.blit(gui, TEX_WIDGETS, nx, arrowY, hovered ? 20f : 0f, 12f, 20, 12, WIDGETS_TEX_W, WIDGETS_TEX_H);
            hitActions.add(new HitAction(nx, arrowY, 20, 12, () -> turnPage(1)));
            if (hovered) {
                setTooltip(Collections.singletonList(Compat.translatable("handbook.wands.next_page")), mouseX, mouseY);
            }
        }
        if (spread.left != null) {
            String leftNum = spread.left.pageNumber + " / " + ch.totalPages;
            int w = this.field_22793.method_1727(leftNum);
            gui.method_51433(this.field_22793, leftNum, bookX + LEFT_PAGE_OFFSET_X + (PAGE_W - w) / 2, pageNumY, COLOR_MUTED, false);
        }
        if (spread.right != null) {
            String rightNum = spread.right.pageNumber + " / " + ch.totalPages;
            int w = this.field_22793.method_1727(rightNum);
            gui.method_51433(this.field_22793, rightNum, bookX + RIGHT_PAGE_OFFSET_X + (PAGE_W - w) / 2, pageNumY, COLOR_MUTED, false);
        }
    }

    /**
     * The first 5 results fill the left page starting 20 px below its top, under the search field.
     * Results 5..10 fill the right page from its top. Rows are 26 px high: the hover band covers
     * 24 px and a 1 px rule sits just above the band's bottom edge. For example, result 6 goes on
     * the right page at topY + 26. Clicking a row jumps there with history, which also closes
     * search.
     */
    private void renderSearchView(class_332 gui, int mouseX, int mouseY) {
        int lx = bookX + LEFT_PAGE_OFFSET_X;
        int rx = bookX + RIGHT_PAGE_OFFSET_X;
        int topY = bookY + PAGE_TOP_OFFSET_Y;
        if (searchResults.isEmpty()) {
            String noRes = Compat.translatable("handbook.wands.no_results").getString();
            gui.method_51433(this.field_22793, noRes, lx, topY + 24, COLOR_MUTED, false);
            return;
        }
        int rowH = 26;
        int leftMax = 5;
        int rightMax = 6;
        for (int i = 0; i < searchResults.size() && i < leftMax + rightMax; i++) {
            HandbookModel.SearchEntry entry = searchResults.get(i);
            int ex = (i < leftMax) ? lx : rx;
            // The left page leaves room for the search box above the results
            int ey = (i < leftMax) ? topY + 20 + i * rowH : topY + (i - leftMax) * rowH;
            boolean hovered = mouseX >= ex - 2 && mouseX < ex + PAGE_W + 2
                    && mouseY >= ey && mouseY < ey + rowH - 2;
            if (hovered) {
                gui.method_25294(ex - 2, ey, ex + PAGE_W + 2, ey + rowH - 2, COLOR_SEARCH_ROW_HOVER);
            }
            gui.method_25294(ex, ey + rowH - 3, ex + PAGE_W, ey + rowH - 2, COLOR_HEADING_RULE);
            String titleTrim = this.field_22793.method_27523(entry.title, PAGE_W - 2);
            gui.method_51439(this.field_22793, Compat.literal(titleTrim).method_27692(class_124.field_1067),
                    ex + 1, ey + 2, hovered ? COLOR_LINK_HOVER : COLOR_LINK, false);
            // The second line reads "chapter - snippet", or just the chapter title when the
            // snippet is empty. It is clipped to the page width like the title.
            String sub = entry.chapterTitle + (entry.snippet.isEmpty() ? "" : " - " + entry.snippet);
            String subTrim = this.field_22793.method_27523(sub, PAGE_W - 2);
            gui.method_51433(this.field_22793, subTrim, ex + 1, ey + 13, COLOR_MUTED, false);
            hitActions.add(new HitAction(ex - 2, ey, PAGE_W + 4, rowH - 2,
                    () -> navigateTo(entry.chapterIndex, entry.spreadIndex, true)));
        }
    }

    /**
     * Each element is placed at the page top plus its precomputed y. Multi-line text steps by the
     * font height + 2. Element types not matched below are skipped without drawing.
     */
    private void renderPage(class_332 gui, HandbookModel.BookPage page, int pageX, int pageY, int mouseX, int mouseY) {
        int lineH = this.field_22793.field_2000;
        int stepH = lineH + 2;
        for (HandbookModel.LayoutElement elem : page.elements) {
            int ey = pageY + elem.y();
            if (elem instanceof HandbookModel.HeadingElement he) {
                int yCursor = ey;
                for (String line : he.lines) {
                    class_5250 comp = Compat.literal(line).method_27692(class_124.field_1067);
                    gui.method_51439(this.field_22793, comp, pageX, yCursor, COLOR_HEADING, false);
                    yCursor += stepH;
                }
                // Only level-1 headings get a rule, drawn just below their last line.
                if (he.level == 1) {
                    gui.method_25294(pageX, yCursor, pageX + PAGE_W, yCursor + 1, COLOR_HEADING_RULE);
                }
            } else if (elem instanceof HandbookModel.RichLinesElement rle) {
                int baseX = pageX + rle.indentPx;
                int contentY = ey;
                // A callout gets a tint over its full height from the indent to the page's right
                // edge, plus a 2 px bar. Its content then starts 5 px right and 2 px down, inside
                // the bar.
                if (rle.isCallout) {
                    gui.method_25294(baseX, ey, pageX + PAGE_W, ey + rle.height, COLOR_CALLOUT_BG);
                    gui.method_25294(baseX, ey, baseX + 2, ey + rle.height, COLOR_CALLOUT_BAR);
                    baseX += 5;
                    contentY += 2;
                }
                if (!rle.bulletPrefix.isEmpty()) {
                    gui.method_51433(this.field_22793, rle.bulletPrefix, baseX, contentY, COLOR_HEADING, false);
                    // Text after a bullet starts at the width of the bullet plus a space plus 1
                    // px, so wrapped lines stay aligned to the first one.
                    baseX += this.field_22793.method_1727(rle.bulletPrefix + " ") + 1;
                }
                int ly = contentY;
                for (HandbookModel.MeasuredLine line : rle.lines) {
                    renderMeasuredLine(gui, line, baseX, ly, mouseX, mouseY);
                    ly += line.height;
                }
            } else if (elem instanceof HandbookModel.ImageElement ie) {
                int ix = pageX + ie.drawX;
                int iy = ey + 2;
                // The frame fill is 1 px larger on every side, so it shows as a border around the
                // image or the placeholder.
                gui.method_25294(ix - 1, iy - 1, ix + ie.drawW + 1, iy + ie.drawH + 1, COLOR_IMG_FRAME);
                RcId texId = RcId.tryParse(ie.textureId);
                boolean drawn = imageCache.render(gui, texId, ix, iy, ie.drawW, ie.drawH);
                // If the cache cannot draw the texture, for example because its id did not parse,
                // a tinted box with a centred "[image]" label is drawn in its place.
                if (!drawn) {
                    gui.method_25294(ix, iy, ix + ie.drawW, iy + ie.drawH, 0x337A5E3E);
                    String missing = "[image]";
                    int mw = this.field_22793.method_1727(missing);
                    gui.method_51433(this.field_22793, missing, ix + (ie.drawW - mw) / 2, iy + (ie.drawH - lineH) / 2, COLOR_MUTED, false);
                }
                // Only animated images become clickable. A click toggles pause in the cache. The
                // badge is drawn on hover or while paused, cut from u 80 when paused and u 90 when
                // playing, and the tooltip names the action the click will take.
                if (texId != null && imageCache.isAnimated(texId)) {
                    boolean hovered = mouseX >= ix && mouseX < ix + ie.drawW
                            && mouseY >= iy && mouseY < iy + ie.drawH;
                    hitActions.add(new HitAction(ix, iy, ie.drawW, ie.drawH, () -> imageCache.togglePause(texId)));
                    if (hovered || imageCache.isPaused(texId)) {
                        int badgeU = imageCache.isPaused(texId) ? 80 : 90;
                        Compat.blit(gui, TEX_WIDGETS, ix + ie.drawW - 12, iy + 2, badgeU,
                                24f, 10, 10, WIDGETS_TEX_W, WIDGETS_TEX_H);
                    }
                    if (hovered) {
                        setTooltip(Collections.singletonList(Compat.translatable(
                                imageCache.isPaused(texId) ? "handbook.wands.anim_resume" : "handbook.wands.anim_pause")),
                                mouseX, mouseY);
                    }
                }
                // Captions start 3 px below the image and are centred on the page one line at a
                // time.
                int cy = iy + ie.drawH + 3;
                for (String cap : ie.captionLines) {
                    int cw = this.field_22793.method_1727(cap);
                    gui.method_51439(this.field_22793, Compat.literal(cap).method_27692(class_124.field_1056),
                            pageX + (PAGE_W - cw) / 2, cy, COLOR_MUTED, false);
                    cy += stepH;
                }
            } else if (elem instanceof HandbookModel.TableElement te) {
                renderTable(gui, te, pageX, ey, mouseX, mouseY);
            } else if (elem instanceof HandbookModel.RecipeElement re) {
                renderRecipe(gui, re, pageX, ey, mouseX, mouseY);
            } else if (elem instanceof HandbookModel.ModeGridElement mge) {
                renderModeGrid(gui, mge, pageX, ey, mouseX, mouseY);
            } else if (elem instanceof HandbookModel.SpotlightElement se) {
                renderSpotlight(gui, se, pageX, ey, mouseX, mouseY);
            }
        }
    }

    /**
     * Spans are drawn at their precomputed x offsets. Key badges get a border, fill and bottom
     * shadow strip, and an "Unbound" badge gets dimmer text and a tooltip. Inline items draw a
     * 0.625-scale icon and offset their text 12 px. Links are underlined on hover and are resolved
     * only when clicked, relative to the chapter open at that moment.
     */
    private void renderMeasuredLine(class_332 gui, HandbookModel.MeasuredLine line, int startX, int y, int mouseX, int mouseY) {
        int lineH = this.field_22793.field_2000;
        for (HandbookModel.PositionedSpan ps : line.spans) {
            int sx = startX + ps.x;
            HandbookModel.Span s = ps.span;
            switch (s.kind) {
                case KEY_BADGE -> {
                    int bw = ps.width - 2;
                    int bx = sx + 1;
                    int by = y - 1;
                    int bh = lineH + 1;
                    boolean unbound = "Unbound".equalsIgnoreCase(s.text);
                    gui.method_25294(bx, by, bx + bw, by + bh, COLOR_KEY_BORDER);
                    gui.method_25294(bx + 1, by + 1, bx + bw - 1, by + bh - 1, COLOR_KEY_BG);
                    gui.method_25294(bx + 1, by + bh - 2, bx + bw - 1, by + bh - 1, COLOR_KEY_SHADOW);
                    gui.method_51433(this.field_22793, s.text, bx + 3, y, unbound ? COLOR_KEY_UNBOUND_TEXT : COLOR_KEY_TEXT, false);
                    if (unbound && mouseX >= bx && mouseX < bx + bw && mouseY >= by && mouseY < by + bh) {
                        setTooltip(Collections.singletonList(Compat.translatable("handbook.wands.unbound_tip")), mouseX, mouseY);
                    }
                }
                case CODE -> {
                    gui.method_25294(sx, y - 1, sx + ps.width, y + lineH, COLOR_CODE_BG);
                    gui.method_51433(this.field_22793, s.text, sx + 2, y, COLOR_CODE_TEXT, false);
                }
                case INLINE_ITEM -> {
                    class_1792 item = Compat.getItemById(s.target);
                    // The icon and its tooltip are skipped when the id does not resolve or
                    // resolves to class_1802.field_8162. The text is still drawn either way.
                    if (item != null && item != class_1802.field_8162) {
                        class_1799 stack = new class_1799(item);
                        HandbookCompat.renderScaledItem(gui, stack, sx, y - 1, 0.625f);
                        if (mouseX >= sx && mouseX < sx + ps.width && mouseY >= y - 1 && mouseY < y + lineH + 1) {
                            setTooltip(Collections.singletonList(stack.method_7964()), mouseX, mouseY);
                        }
                    }
                    gui.method_51433(this.field_22793, s.text, sx + 12, y, COLOR_HEADING, false);
                }
                case LINK -> {
                    boolean hovered = mouseX >= sx && mouseX < sx + ps.width
                            && mouseY >= y - 1 && mouseY < y + lineH + 1;
                    class_5250 comp = formatSpan(s);
                    gui.method_51439(this.field_22793, comp, sx, y, hovered ? COLOR_LINK_HOVER : COLOR_LINK, false);
                    if (hovered) {
                        gui.method_25294(sx, y + lineH - 1, sx + ps.width, y + lineH, COLOR_LINK_HOVER);
                    }
                    // The target is copied into a local so the click action holds only the string.
                    // The book lookup then happens at click time.
                    String dest = s.target;
                    hitActions.add(new HitAction(sx, y - 1, ps.width, lineH + 2, () -> {
                        HandbookModel.AnchorTarget target = book.resolveLink(chapterIndex, dest);
                        if (target != null) {
                            navigateTo(target.chapterIndex, target.spreadIndex, true);
                        }
                    }));
                }
                default -> gui.method_51439(this.field_22793, formatSpan(s), sx, y, COLOR_BODY, false);
            }
        }
    }

    /**
     * Bold and italic are applied independently, so a span can carry both.
     */
    private class_5250 formatSpan(HandbookModel.Span s) {
        class_5250 comp = Compat.literal(s.text);
        if (s.bold) comp = comp.method_27692(class_124.field_1067);
        if (s.italic) comp = comp.method_27692(class_124.field_1056);
        return comp;
    }

    /**
     * A rule is drawn above the table and below every row. Header rows are filled. bodyIndex
     * counts only body rows, so the second, fourth and later body rows are striped no matter how
     * many headers come before. Column separators are drawn before every column except the first.
     * Columns that a row has no cell for stay empty.
     */
    private void renderTable(class_332 gui, HandbookModel.TableElement te, int pageX, int startY, int mouseX, int mouseY) {
        int ry = startY;
        int cellPadX = 3;
        int cellPadY = 2;
        gui.method_25294(pageX, ry, pageX + PAGE_W, ry + 1, COLOR_TABLE_GRID);
        int bodyIndex = 0;
        for (HandbookModel.TableRowLayout row : te.rows) {
            if (row.isHeader) {
                gui.method_25294(pageX, ry, pageX + PAGE_W, ry + row.height, COLOR_TABLE_HEADER_BG);
            } else {
                if ((bodyIndex & 1) == 1) {
                    gui.method_25294(pageX, ry, pageX + PAGE_W, ry + row.height, COLOR_TABLE_ROW_ALT);
                }
                bodyIndex++;
            }
            int cx = pageX;
            for (int c = 0; c < te.colWidths.length; c++) {
                int cw = te.colWidths[c];
                if (c > 0) {
                    gui.method_25294(cx, ry, cx + 1, ry + row.height, COLOR_TABLE_GRID);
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
            gui.method_25294(pageX, ry, pageX + PAGE_W, ry + 1, COLOR_TABLE_GRID);
        }
    }

    /**
     * The title, if any, is centred and pushes the card down one line. The card is centred at
     * pageX + (132 - 114) / 2 = pageX + 9. An unknown recipe id shows a clipped message instead of
     * items.
     */
    private void renderRecipe(class_332 gui, HandbookModel.RecipeElement re, int pageX, int startY, int mouseX, int mouseY) {
        int stepH = this.field_22793.field_2000 + 2;
        int y = startY;
        if (!re.title.isEmpty()) {
            int tw = this.field_22793.method_1727(re.title);
            gui.method_51439(this.field_22793, Compat.literal(re.title).method_27692(class_124.field_1067),
                    pageX + (PAGE_W - tw) / 2, y, COLOR_HEADING, false);
            y += stepH + 1;
        }
        int cardX = pageX + (PAGE_W - RECIPE_TEX_W) / 2;
        int cardY = y + 2;
        Compat.blit(gui, TEX_WIDGETS, cardX, cardY, RECIPE_TEX_U, RECIPE_TEX_V,
                RECIPE_TEX_W, RECIPE_TEX_H, WIDGETS_TEX_W, WIDGETS_TEX_H);
        HandbookModel.RecipeDef def = book.recipes.get(re.recipeId);
        if (def == null) {
            String miss = "Missing recipe: " + re.recipeId;
            gui.method_51433(this.field_22793, this.field_22793.method_27523(miss, PAGE_W), pageX, cardY + 24, COLOR_MUTED, false);
            return;
        }
        // Slots with several candidate items cycle through them over time
        long cycleTick = HandbookImageCache.monotonicMillis() / 1200L;
        // At most 9 slots are drawn, row-major in a 3x3 grid with an 18 px pitch from card offset
        // (4, 3). Slot 5 is column 2, row 1. Empty slots and ids that do not resolve are skipped.
        for (int s = 0; s < Math.min(9, def.slots.size()); s++) {
            List<String> candidates = def.slots.get(s);
            if (candidates.isEmpty()) {
                continue;
            }
            String itemId = candidates.get((int) (cycleTick % candidates.size()));
            class_1792 item = Compat.getItemById(itemId);
            if (item == null || item == class_1802.field_8162) {
                continue;
            }
            int col = s % 3;
            int row = s / 3;
            int ix = cardX + 4 + col * 18;
            int iy = cardY + 3 + row * 18;
            class_1799 stack = new class_1799(item);
            gui.method_51427(stack, ix, iy);
            if (mouseX >= ix - 1 && mouseX < ix + 17 && mouseY >= iy - 1 && mouseY < iy + 17) {
                setTooltip(Collections.singletonList(stack.method_7964()), mouseX, mouseY);
            }
        }
        // The output sits at card offset (91, 21). A count above 1 is drawn right-aligned against
        // the icon's right edge with a shadow.
        class_1792 outItem = Compat.getItemById(def.outputItem);
        if (outItem != null && outItem != class_1802.field_8162) {
            int ox = cardX + 91;
            int oy = cardY + 21;
            class_1799 outStack = new class_1799(outItem, def.outputCount);
            gui.method_51427(outStack, ox, oy);
            if (def.outputCount > 1) {
                String countStr = String.valueOf(def.outputCount);
                gui.method_51433(this.field_22793, countStr, ox + 17 - this.field_22793.method_1727(countStr), oy + 9, 0xFFFFFFFF, true);
            }
            if (mouseX >= ox - 2 && mouseX < ox + 18 && mouseY >= oy - 2 && mouseY < oy + 18) {
                setTooltip(Collections.singletonList(outStack.method_7964()), mouseX, mouseY);
            }
        }
    }

    /**
     * Tiles are laid out row-major. With 3 columns, entry 4 lands in column 1, row 1, at pageX +
     * (tileW + gap), startY + (tileH + gap). The 14 px icon is scaled from a 16 px texture and
     * centred. The label is clipped to tileW - 4 and centred near the tile bottom. The link is
     * resolved on click against the current chapter.
     */
    private void renderModeGrid(class_332 gui, HandbookModel.ModeGridElement mge, int pageX, int startY, int mouseX, int mouseY) {
        for (int i = 0; i < mge.entries.size(); i++) {
            HandbookModel.ModeGridEntry entry = mge.entries.get(i);
            int col = i % mge.cols;
            int row = i / mge.cols;
            int tx = pageX + col * (mge.tileW + mge.gap);
            int ty = startY + row * (mge.tileH + mge.gap);
            boolean hovered = mouseX >= tx && mouseX < tx + mge.tileW
                    && mouseY >= ty && mouseY < ty + mge.tileH;
            int border = hovered ? COLOR_TILE_BORDER_HOVER : COLOR_TILE_BORDER;
            int bg = hovered ? COLOR_TILE_HOVER : COLOR_TILE_BG;
            gui.method_25294(tx, ty, tx + mge.tileW, ty + mge.tileH, border);
            gui.method_25294(tx + 1, ty + 1, tx + mge.tileW - 1, ty + mge.tileH - 1, bg);
            RcId iconId = RcId.tryParse(entry.iconTexture);
            if (iconId != null) {
                int iconX = tx + (mge.tileW - 14) / 2;
                int iconY = ty + 3;
                HandbookCompat.blitFullScaled(gui, iconId, iconX, iconY, 14, 14, 16, 16);
            }
            String label = this.field_22793.method_27523(entry.label, mge.tileW - 4);
            int lw = this.field_22793.method_1727(label);
            gui.method_51433(this.field_22793, label, tx + (mge.tileW - lw) / 2, ty + mge.tileH - 10,
                    hovered ? COLOR_HEADING : COLOR_BODY, false);
            String link = entry.targetLink;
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
     * The item is centred vertically: for a 30 px tall box it sits (30 - 16) / 2 = 7 px down. The
     * title starts 26 px in, clear of the 16 px item, and is clipped to 102 px. Subtitle lines
     * follow one step apart.
     */
    private void renderSpotlight(class_332 gui, HandbookModel.SpotlightElement se, int pageX, int startY, int mouseX, int mouseY) {
        int stepH = this.field_22793.field_2000 + 2;
        gui.method_25294(pageX, startY, pageX + PAGE_W, startY + se.height, COLOR_TILE_BORDER);
        gui.method_25294(pageX + 1, startY + 1, pageX + PAGE_W - 1, startY + se.height - 1, COLOR_TILE_BG);
        int ix = pageX + 5;
        int iy = startY + (se.height - 16) / 2;
        class_1792 item = Compat.getItemById(se.itemId);
        if (item != null && item != class_1802.field_8162) {
            class_1799 stack = new class_1799(item);
            gui.method_51427(stack, ix, iy);
            if (mouseX >= ix - 2 && mouseX < ix + 18 && mouseY >= iy - 2 && mouseY < iy + 18) {
                setTooltip(Collections.singletonList(stack.method_7964()), mouseX, mouseY);
            }
        }
        int tx = pageX + 26;
        int ty = startY + 4;
        String titleStr = this.field_22793.method_27523(se.title, PAGE_W - 30);
        gui.method_51439(this.field_22793, Compat.literal(titleStr).method_27692(class_124.field_1067), tx, ty, COLOR_HEADING, false);
        ty += stepH;
        for (String sub : se.subtitleLines) {
            gui.method_51433(this.field_22793, sub, tx, ty, COLOR_MUTED, false);
            ty += stepH;
        }
    }

    /**
     * Shows the hand cursor when the mouse is inside any rectangle registered this frame.
     * HandbookCompat is called only when the result differs from the last one sent.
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

    /**
     * Clicks are tested against the rectangles from the last drawn frame. While search is open, a
     * click on the field goes to the field first, and button 1 also empties it. Otherwise button 0
     * runs the topmost matching action, and buttons 1 or 3 step back through history when search
     * is closed.
     */
    @Override
    public boolean method_25402(class_11909 mouseButtonEvent, boolean doubleClick) {
        // Coordinates are truncated to whole pixels so they match the integer rectangles used when
        // drawing.
        int mouseX = (int) mouseButtonEvent.comp_4798();
        int mouseY = (int) mouseButtonEvent.comp_4799();
        int button = Compat.mouseButton(mouseButtonEvent.method_74245());
        if (searchActive && searchBox != null) {
            int sx = searchBox.method_46426();
            int sy = searchBox.method_46427();
            if (mouseX >= sx && mouseX < sx + searchBox.method_25368()
                    && mouseY >= sy && mouseY < sy + searchBox.method_25364()) {
                // Right-clicking the search box clears it
                if (button == 1) {
                    searchBox.method_1852("");
                }
                method_25395(searchBox);
                searchBox.method_25365(true);
                searchBox.method_25402(mouseButtonEvent, doubleClick);
                return true;
            }
        }
        if (button == 0) {
            // Later-registered actions are drawn on top, so they win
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
        return super.method_25402(mouseButtonEvent, doubleClick);
    }

    /**
     * A negative vertical scroll turns forward and a positive one turns back. In search mode
     * scrolling falls through to the inherited handler.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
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
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * While search is open, key 256 closes search and keys 257 or 335 open the first result. Any
     * other key goes to the field if it has focus. After that, Ctrl with key 70 toggles search;
     * key 256 or the handbook key mapping closes the screen; keys 263/266 turn back, 262/267 turn
     * forward, and 259 steps back through history.
     */
    @Override
    public boolean method_25404(class_11908 keyEvent) {
        int keyCode = keyEvent.comp_4795();
        if (searchActive && searchBox != null) {
            // Checked before the close-screen check further down, so while search is open this key
            // only closes search and leaves the handbook open.
            if (keyCode == 256) {
                setSearchActive(false);
                return true;
            }
            if ((keyCode == 257 || keyCode == 335) && !searchResults.isEmpty()) {
                HandbookModel.SearchEntry first = searchResults.get(0);
                navigateTo(first.chapterIndex, first.spreadIndex, true);
                return true;
            }
            if (searchBox.method_25370()) {
                searchBox.method_25404(keyEvent);
                return true;
            }
        }
        if (Compat.hasControlDown() && keyCode == 70) {
            setSearchActive(!searchActive);
            return true;
        }
        // handbook_km may be null, so it is checked before the mapping is consulted.
        if (keyCode == 256 || (WandsModClient.handbook_km != null && WandsModClient.handbook_km.method_1417(keyEvent))) {
            this.method_25419();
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
        if (keyCode == 259 && !history.isEmpty()) {
            navigateBack();
            return true;
        }
        return super.method_25404(keyEvent);
    }

    @Override
    public boolean method_25400(class_11905 charEvent) {
        // Typed characters reach the field only while search is open and the field has focus.
        // Otherwise they fall through to the inherited handler.
        if (searchActive && searchBox != null && searchBox.method_25370()) {
            return searchBox.method_25400(charEvent);
        }
        return super.method_25400(charEvent);
    }
}
