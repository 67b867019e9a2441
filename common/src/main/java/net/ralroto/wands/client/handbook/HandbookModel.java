/*
 * Holds the compiled handbook and its public data types; compile builds it from the index JSON.
 * compile lays out each listed chapter with one shared HandbookLayout, then resolves mode targets
 * through resolveLink, which needs every chapter's anchors, then reads recipes. Page elements get
 * their heights at construction and their y from pagination; rich lines can split into two
 * elements across a page break. CompiledBook answers link and search queries from the chapters,
 * anchors and search entries that compilation leaves behind.
 */
package net.ralroto.wands.client.handbook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The handbook as the screen reads it: index.json and one text file a chapter, laid out with the
 * caller's font metrics and paginated into two-page spreads ({@link HandbookLayout}). Plain Java;
 * {@link #compile} is the entry point.
 */
public final class HandbookModel {
    private HandbookModel() {
    }

    /** Width in px of a text, plain or bold. */
    public interface TextWidth {
        int width(String text, boolean bold);
    }

    /**
     * {@code readFile} gives a chapter file's text by its name in the index (null leaves the chapter
     * out); {@code imageSize} a texture's {width, height} (null: 120 x 72); {@code keyName} a key id's
     * bound key name (null or empty: {@code Unbound}).
     */
    public static CompiledBook compile(String indexJson, Function<String, String> readFile, TextWidth width, int lineHeight,
            int pageW, int pageH, Function<String, int[]> imageSize, Function<String, String> keyName) {
        HandbookLayout layout = new HandbookLayout(width, lineHeight, pageW, pageH, imageSize, keyName);
        CompiledBook book = new CompiledBook();
        // The index must be a JSON object; its chapters array order becomes chapter order and
        // search order.
        JsonObject index = JsonParser.parseString(indexJson).getAsJsonObject();
        for (JsonElement ce : index.getAsJsonArray("chapters")) {
            JsonObject c = ce.getAsJsonObject();
            ChapterDef def = new ChapterDef(str(c, "id"), str(c, "title"), str(c, "icon"),
                    c.has("tab_color") ? c.get("tab_color").getAsInt() : book.chapters.size(), str(c, "file"));
            String text = readFile.apply(def.file);
            // A null file skips the chapter; the next one takes its index, so chapterIndex always
            // equals the chapter's position in the list.
            if (text != null) {
                book.chapters.add(layout.chapter(def, text, book.chapters.size(), book.searchIndex));
            }
        }
        if (index.has("mode_targets")) {
            for (Map.Entry<String, JsonElement> e : index.getAsJsonObject("mode_targets").entrySet()) {
                // Resolved from chapter 0, so a bare #anchor names the first chapter's anchor;
                // unresolvable targets are dropped.
                AnchorTarget t = book.resolveLink(0, e.getValue().getAsString());
                if (t != null) {
                    book.modeTargets.put(e.getKey().toUpperCase(Locale.ROOT), t);
                }
            }
        }
        if (index.has("recipes")) {
            for (Map.Entry<String, JsonElement> e : index.getAsJsonObject("recipes").entrySet()) {
                JsonObject r = e.getValue().getAsJsonObject();
                List<List<String>> slots = new ArrayList<>();
                for (JsonElement s : r.getAsJsonArray("slots")) {
                    List<String> ids = new ArrayList<>();
                    // A slot is an array of candidates or a single value treated as one candidate.
                    for (JsonElement id : s.isJsonArray() ? s.getAsJsonArray() : List.of(s)) {
                        // Non-primitive and empty ids are dropped, so a slot of null or "" becomes
                        // an empty slot.
                        if (id.isJsonPrimitive() && !id.getAsString().isEmpty()) {
                            ids.add(id.getAsString());
                        }
                    }
                    slots.add(ids);
                }
                // count defaults to 1, output to an empty string.
                book.recipes.put(e.getKey(), new RecipeDef(slots, str(r, "output"), r.has("count") ? r.get("count").getAsInt() : 1));
            }
        }
        return book;
    }

    private static String str(JsonObject o, String key) {
        // Missing keys read as an empty string rather than failing.
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    public static final class CompiledBook {
        public final List<PaginatedChapter> chapters = new ArrayList<>();
        /** Keyed by the upper-case mode name. */
        public final Map<String, AnchorTarget> modeTargets = new HashMap<>();
        public final Map<String, RecipeDef> recipes = new HashMap<>();
        /** The chapters and headings in reading order. */
        public final List<SearchEntry> searchIndex = new ArrayList<>();

        /** {@code chapter}, {@code chapter#anchor} or {@code #anchor} (in {@code fromChapter}); null when unknown. */
        public AnchorTarget resolveLink(int fromChapter, String link) {
            // Only the first # separates chapter and anchor; the anchor is lower-cased to match
            // how anchors are stored.
            int hash = link.indexOf('#');
            String chapterId = hash < 0 ? link : link.substring(0, hash);
            String anchor = hash < 0 ? "" : link.substring(hash + 1).toLowerCase(Locale.ROOT);
            // An empty chapter part means fromChapter; otherwise the loop stops at the first id
            // equal to it, ignoring case.
            int ci = chapterId.isEmpty() ? fromChapter : -1;
            for (int i = 0; ci < 0 && i < chapters.size(); i++) {
                ci = chapters.get(i).def.id.equalsIgnoreCase(chapterId) ? i : -1;
            }
            // No anchor opens the first spread; an unknown chapter, an out-of-range fromChapter or
            // an unknown anchor gives null. Example: "tools#Copy" finds the chapter with id tools
            // and the spread of its heading anchored copy.
            Integer spread = ci < 0 || ci >= chapters.size() ? null
                    : anchor.isEmpty() ? Integer.valueOf(0) : chapters.get(ci).anchors.get(anchor);
            return spread == null ? null : new AnchorTarget(ci, spread);
        }

        /**
         * Entries whose title holds every word of the query, then those whose text does (with the
         * text from the matching word on as snippet); at most {@code limit}.
         */
        public List<SearchEntry> search(String query, int limit) {
            // A blank query gives one empty word, which every title contains, so every entry
            // matches.
            String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
            List<SearchEntry> hits = new ArrayList<>(), textHits = new ArrayList<>();
            for (SearchEntry e : searchIndex) {
                String text = e.text.toLowerCase(Locale.ROOT);
                // Title matches keep the stored snippet and come before all text matches.
                if (containsAll(e.title.toLowerCase(Locale.ROOT), words)) {
                    hits.add(e);
                } else if (containsAll(text, words)) {
                    // The snippet starts at the word holding the first query word's first
                    // occurrence: in "the quick brown fox", "row" is at 11, the space before it at
                    // 9, giving "...brown fox"; a match in the first word gives no ellipsis.
                    int at = text.lastIndexOf(' ', text.indexOf(words[0])) + 1;
                    textHits.add(new SearchEntry(e.title, e.chapterTitle, (at > 0 ? "..." : "") + e.text.substring(at),
                            e.chapterIndex, e.spreadIndex, e.text));
                }
            }
            hits.addAll(textHits);
            // A view of at most limit hits.
            return hits.subList(0, Math.min(limit, hits.size()));
        }

        /**
         * Plain substring tests, so a word may match inside a longer word.
         */
        private static boolean containsAll(String s, String[] words) {
            for (String w : words) {
                if (!s.contains(w)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static final class ChapterDef {
        public final String id, title, iconTexture, file;
        public final int tabColorIndex;

        ChapterDef(String id, String title, String icon, int tabColor, String file) {
            this.id = id;
            this.title = title;
            iconTexture = icon;
            tabColorIndex = tabColor;
            this.file = file;
        }
    }

    public static final class PaginatedChapter {
        public final ChapterDef def;
        public final String title;
        public final List<BookSpread> spreads = new ArrayList<>();
        /**
         * May be odd; set once pagination is done.
         */
        public int totalPages;
        /** Anchor (lower case) to spread index. */
        final Map<String, Integer> anchors = new HashMap<>();

        PaginatedChapter(ChapterDef def) {
            this.def = def;
            title = def.title;
        }
    }

    public static final class BookSpread {
        /**
         * right is null on the last spread of a chapter with an odd page count.
         */
        public final BookPage left, right;

        BookSpread(BookPage l, BookPage r) {
            left = l;
            right = r;
        }
    }

    public static final class BookPage {
        /**
         * Counted from 1 within the chapter.
         */
        public final int pageNumber;
        public final List<LayoutElement> elements;

        BookPage(int n, List<LayoutElement> els) {
            pageNumber = n;
            elements = els;
        }
    }

    public static final class AnchorTarget {
        public final int chapterIndex, spreadIndex;

        AnchorTarget(int c, int s) {
            chapterIndex = c;
            spreadIndex = s;
        }
    }

    public static final class SearchEntry {
        public final String title, chapterTitle, snippet;
        public final int chapterIndex, spreadIndex;
        /** The section's plain text, searched when the title does not match. */
        final String text;

        SearchEntry(String title, String chapterTitle, String snippet, int c, int s, String text) {
            this.title = title;
            this.chapterTitle = chapterTitle;
            this.snippet = snippet;
            chapterIndex = c;
            spreadIndex = s;
            this.text = text;
        }
    }

    public static final class RecipeDef {
        /** Row by row; a slot's candidates cycle, an empty list is an empty slot. */
        public final List<List<String>> slots;
        public final String outputItem;
        public final int outputCount;

        RecipeDef(List<List<String>> slots, String output, int count) {
            this.slots = slots;
            outputItem = output;
            outputCount = count;
        }
    }

    public static final class Span {
        public enum Kind { TEXT, KEY_BADGE, CODE, INLINE_ITEM, LINK }

        public final Kind kind;
        /** For a key badge the key's name or {@code Unbound}. */
        public final String text;
        /** The item id of an inline item, the link of a link, the key id of a badge. */
        public final String target;
        public final boolean bold, italic;

        Span(Kind kind, String text, String target, boolean bold, boolean italic) {
            this.kind = kind;
            this.text = text;
            this.target = target;
            this.bold = bold;
            this.italic = italic;
        }
    }

    public static final class PositionedSpan {
        public final int x, width;
        public final Span span;

        PositionedSpan(int x, int w, Span s) {
            this.x = x;
            width = w;
            span = s;
        }
    }

    public static final class MeasuredLine {
        public final List<PositionedSpan> spans;
        public final int height;

        MeasuredLine(List<PositionedSpan> spans, int h) {
            this.spans = spans;
            height = h;
        }
    }

    /** One block on a page, {@code y()} px below the page top. */
    public abstract static class LayoutElement {
        /**
         * Set by pagination; 0 for the first element on a page.
         */
        int y;
        public int height;

        public int y() {
            return y;
        }

        /** The least height a page needs to start this element. */
        int minHeight() {
            // Elements that cannot split must start whole, so the default is the full height.
            return height;
        }

        /** Cuts this element to fit {@code avail} and returns the rest; null when it cannot be split. */
        LayoutElement splitAt(int avail) {
            // The default never splits; only rich lines override it.
            return null;
        }
    }

    public static final class HeadingElement extends LayoutElement {
        public final List<String> lines;
        public final int level;
        final String anchor;
        /**
         * 0-based page in the chapter, set when pagination places the heading.
         */
        int page;

        HeadingElement(List<String> lines, int level, String anchor, int h) {
            this.lines = lines;
            this.level = level;
            this.anchor = anchor;
            height = h;
        }
    }

    /** A paragraph, a bullet or a callout: the one element a page break may split, between lines. */
    public static final class RichLinesElement extends LayoutElement {
        public final int indentPx;
        public final boolean isCallout;
        public final String bulletPrefix;
        public List<MeasuredLine> lines;
        final int bulletW;

        RichLinesElement(int indent, boolean callout, String bullet, int bulletW, List<MeasuredLine> lines) {
            indentPx = indent;
            isCallout = callout;
            bulletPrefix = bullet;
            this.bulletW = bulletW;
            setLines(lines);
        }

        private void setLines(List<MeasuredLine> lines) {
            this.lines = lines;
            // A callout adds 3 px on top of its lines; each part of a split callout counts it
            // again.
            height = isCallout ? 3 : 0;
            for (MeasuredLine l : lines) {
                height += l.height;
            }
        }

        @Override
        int minHeight() {
            // A page can start this element once the padding and first line fit.
            return (isCallout ? 3 : 0) + lines.get(0).height;
        }

        @Override
        LayoutElement splitAt(int avail) {
            // Counts whole lines fitting under avail, padding included: a callout of three 11 px
            // lines with avail 27 fits 3 + 11 + 11 = 25, so n is 2.
            int n = 0, h = isCallout ? 3 : 0;
            while (n < lines.size() && h + lines.get(n).height <= avail) {
                h += lines.get(n++).height;
            }
            // Null when no line fits or all do, so the caller moves the element or places it
            // whole.
            if (n == 0 || n == lines.size()) {
                return null;
            }
            // The rest has no bullet; its indent keeps the text where it was.
            RichLinesElement rest = new RichLinesElement(indentPx + bulletW, isCallout, "", 0, lines.subList(n, lines.size()));
            // This element shrinks in place to the fitting lines (25 px in the example), and the
            // rest keeps the others (14 px).
            setLines(lines.subList(0, n));
            return rest;
        }
    }

    public static final class ImageElement extends LayoutElement {
        public final int drawX, drawW, drawH;
        public final String textureId;
        public final List<String> captionLines;

        ImageElement(int x, int w, int h, String texture, List<String> caption, int height) {
            drawX = x;
            drawW = w;
            drawH = h;
            textureId = texture;
            captionLines = caption;
            this.height = height;
        }
    }

    public static final class TableRowLayout {
        public final boolean isHeader;
        public final int height;
        public final List<List<MeasuredLine>> cells;

        TableRowLayout(boolean header, int h, List<List<MeasuredLine>> cells) {
            isHeader = header;
            height = h;
            this.cells = cells;
        }
    }

    public static final class TableElement extends LayoutElement {
        public final List<TableRowLayout> rows;
        public final int[] colWidths;

        TableElement(List<TableRowLayout> rows, int[] colWidths) {
            this.rows = rows;
            this.colWidths = colWidths;
            // 1 px plus the sum of row heights.
            height = 1;
            for (TableRowLayout r : rows) {
                height += r.height;
            }
        }
    }

    public static final class RecipeElement extends LayoutElement {
        public final String recipeId, title;

        RecipeElement(String id, String title, int h) {
            recipeId = id;
            this.title = title;
            height = h;
        }
    }

    public static final class ModeGridEntry {
        public final String iconTexture, label, targetLink;

        ModeGridEntry(String icon, String label, String link) {
            iconTexture = icon;
            this.label = label;
            targetLink = link;
        }
    }

    /** Up to three tiles a row. */
    public static final class ModeGridElement extends LayoutElement {
        public final List<ModeGridEntry> entries;
        /**
         * tileH and gap are initialised before the constructor body, which reads gap.
         */
        public final int cols, tileW, tileH = 32, gap = 4;

        ModeGridElement(List<ModeGridEntry> entries, int pageW) {
            this.entries = entries;
            // One to three columns; fewer than three entries give one column each.
            cols = Math.max(1, Math.min(3, entries.size()));
            // Rounds down: a 100 px page with three columns gives (100 - 8) / 3 = 30 px tiles.
            tileW = (pageW - gap * (cols - 1)) / cols;
            // Rows round up and the last gap is dropped: four entries make two rows, 2 * 36 - 4 =
            // 68; no entries give 0.
            height = Math.max(0, (entries.size() + cols - 1) / cols * (tileH + gap) - gap);
        }
    }

    public static final class SpotlightElement extends LayoutElement {
        public final String itemId, title;
        public final List<String> subtitleLines;

        SpotlightElement(String item, String title, List<String> subtitle, int h) {
            itemId = item;
            this.title = title;
            subtitleLines = subtitle;
            height = h;
        }
    }
}
