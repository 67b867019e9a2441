/*
 * Turns one chapter's line-based markup into positioned page elements and its search entries.
 * chapter scans the text line by line, picks an element by each line's opening marker and folds
 * continuation lines into paragraphs, callouts, tables and mode grids. Inline markup becomes
 * styled pieces that wrap greedily into measured lines, while headings, captions and subtitles
 * wrap as plain strings. Every element gets its height up front. paginate then stacks the elements
 * onto pages, splitting only rich lines, and records where each heading landed; the chapter's
 * anchors and search entries read that afterwards.
 */
package net.ralroto.wands.client.handbook;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralroto.wands.client.handbook.HandbookModel.*;

/** Parses, measures and paginates the chapters of a handbook with one set of font metrics. */
final class HandbookLayout {
    /**
     * The whole trimmed line must match: one to three hashes give the level, group 2 the text,
     * group 3 an optional trailing {#name} anchor. For example, "## Copying {#copy}" gives level
     * 2, text "Copying" and anchor "copy". Four hashes do not match.
     */
    private static final Pattern HEADING = Pattern.compile("(#{1,3})\\s+(.*?)\\s*(?:\\{#([\\w-]+)\\})?");
    /**
     * Group 1 is the caption and group 2 the texture id, which holds no whitespace; the line must
     * end at the closing parenthesis.
     */
    private static final Pattern IMAGE = Pattern.compile("!\\[(.*)\\]\\((\\S+)\\)");
    /**
     * Alternatives in order: [[key:id]] or [[item:id]] (groups 1, 2), a link [text](target)
     * (groups 3, 4), `code` (group 5), then ** tried before a single *, so a double star toggles
     * bold rather than italic twice.
     */
    private static final Pattern INLINE = Pattern.compile(
            "\\[\\[(key|item):([^\\]]+)\\]\\]|\\[([^\\]]+)\\]\\(([^)\\s]+)\\)|`([^`]+)`|\\*\\*|\\*");

    /** Space between two elements on a page; cell padding; the recipe card's height. */
    private static final int GAP = 4, PAD_X = 3, PAD_Y = 2, CARD_H = 58;

    private final TextWidth widths;
    /** A line's height with its 2 px spacing. */
    private final int stepH, pageW, pageH;
    private final Function<String, int[]> imageSize;
    private final Function<String, String> keyName;

    HandbookLayout(TextWidth widths, int lineH, int pageW, int pageH, Function<String, int[]> imageSize,
            Function<String, String> keyName) {
        this.widths = widths;
        this.stepH = lineH + 2;
        this.pageW = pageW;
        this.pageH = pageH;
        this.imageSize = imageSize;
        this.keyName = keyName;
    }

    /** A word or an atomic span, before it is placed on a line. */
    private record Piece(Span span, int width, boolean spaceBefore) {
    }

    /**
     * Lays out every element, paginates, pairs pages into spreads, then appends one search entry
     * per section to searchIndex, tagged with chapterIndex.
     */
    PaginatedChapter chapter(ChapterDef def, String text, int chapterIndex, List<SearchEntry> searchIndex) {
        PaginatedChapter ch = new PaginatedChapter(def);
        List<LayoutElement> elements = new ArrayList<>();
        // Search sections: the chapter itself, then one a heading; each gathers its plain text.
        Map<HeadingElement, StringBuilder> sections = new LinkedHashMap<>();
        StringBuilder sectionText = new StringBuilder();
        // The null key collects the text before the first heading, credited to the chapter itself;
        // sectionText is reassigned at each heading so later text lands in that heading's section.
        sections.put(null, sectionText);
        // Carriage returns are dropped so CRLF text splits the same way; every line is trimmed, so
        // indentation never changes which element it starts.
        String[] lines = text.replace("\r", "").split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            Matcher m;
            if (line.isEmpty()) {
                continue;
            } else if ((m = HEADING.matcher(line)).matches()) {
                int level = m.group(1).length();
                List<String> hl = wrapPlain(m.group(2), pageW, true);
                // Level-1 headings get 2 px more than their lines, e.g. two lines at stepH 11 give
                // 24 instead of 22.
                HeadingElement he = new HeadingElement(hl, level, m.group(3), hl.size() * stepH + (level == 1 ? 2 : 0));
                elements.add(he);
                // The heading's own text is not added to section text; it becomes the entry's
                // title instead.
                sections.put(he, sectionText = new StringBuilder());
            } else if ((m = IMAGE.matcher(line)).matches()) {
                elements.add(image(m.group(2), m.group(1)));
                sectionText.append(m.group(1)).append(' ');
            } else if (line.startsWith("@recipe")) {
                // The appended space guarantees two parts: "@recipe wand Basic Wand" gives id
                // "wand" and title "Basic Wand"; a bare "@recipe" gives both empty.
                String[] parts = (line.substring(7).trim() + " ").split(" ", 2);
                String title = parts[1].trim();
                // 60 px without a title; with one, a line and 1 px more, e.g. 72 at stepH 11.
                elements.add(new RecipeElement(parts[0], title, (title.isEmpty() ? 0 : stepH + 1) + 2 + CARD_H));
                sectionText.append(title).append(' ');
            } else if (line.startsWith("@spotlight")) {
                String[] f = fields(line.substring(10));
                // Fields are item | title | subtitle; the subtitle wraps 30 px narrower than the
                // page, and an empty one still yields one empty line.
                List<String> sub = wrapPlain(f[2], pageW - 30, false);
                // Title plus subtitle lines plus 6 px, never under 26: one subtitle line at stepH
                // 11 gives 6 + 2*11 = 28.
                elements.add(new SpotlightElement(f[0], f[1], sub, Math.max(26, 6 + (1 + sub.size()) * stepH)));
                sectionText.append(f[1]).append(' ').append(f[2]).append(' ');
            } else if (line.startsWith("@modes")) {
                List<ModeGridEntry> entries = new ArrayList<>();
                // Each directly following "- " line is one tile (icon | label | link); any other
                // or blank line ends the grid.
                while (i + 1 < lines.length && lines[i + 1].trim().startsWith("- ")) {
                    String[] f = fields(lines[++i].trim().substring(2));
                    entries.add(new ModeGridEntry(f[0], f[1], f[2]));
                    sectionText.append(f[1]).append(' ');
                }
                elements.add(new ModeGridElement(entries, pageW));
            } else if (line.startsWith("|")) {
                List<String> rows = new ArrayList<>();
                rows.add(line);
                while (i + 1 < lines.length && lines[i + 1].trim().startsWith("|")) {
                    rows.add(lines[++i].trim());
                }
                elements.add(table(rows, sectionText));
            } else if (line.startsWith("- ")) {
                // The bullet's width plus 1 px sets the continuation indent and narrows the text's
                // wrap width.
                int bulletW = widths.width("• ", false) + 1;
                elements.add(new RichLinesElement(2, false, "•", bulletW,
                        wrap(inline(line.substring(2), false, sectionText), pageW - 2 - bulletW)));
            } else if (line.startsWith(">")) {
                StringBuilder sb = new StringBuilder(line.substring(1).trim());
                // Following > lines join with single spaces; the callout wraps 8 px narrower than
                // the page.
                while (i + 1 < lines.length && lines[i + 1].trim().startsWith(">")) {
                    sb.append(' ').append(lines[++i].trim().substring(1).trim());
                }
                elements.add(new RichLinesElement(0, true, "", 0, wrap(inline(sb.toString(), false, sectionText), pageW - 8)));
            } else {
                StringBuilder sb = new StringBuilder(line);
                // A paragraph takes following lines until a blank one or one that starts another
                // element.
                while (i + 1 < lines.length && isParagraphLine(lines[i + 1].trim())) {
                    sb.append(' ').append(lines[++i].trim());
                }
                elements.add(new RichLinesElement(0, false, "", 0, wrap(inline(sb.toString(), false, sectionText), pageW)));
            }
        }
        // Pagination must come before the search entries, since it sets each heading's page.
        List<List<LayoutElement>> pages = paginate(elements, ch);
        // Pages pair as left and right, numbered from 1; an odd count leaves the last right page
        // null. paginate returns at least one page, so an empty chapter still has one spread.
        for (int p = 0; p < pages.size(); p += 2) {
            ch.spreads.add(new BookSpread(new BookPage(p + 1, pages.get(p)),
                    p + 1 < pages.size() ? new BookPage(p + 2, pages.get(p + 1)) : null));
        }
        ch.totalPages = pages.size();
        for (Map.Entry<HeadingElement, StringBuilder> s : sections.entrySet()) {
            HeadingElement he = s.getKey();
            String body = s.getValue().toString().trim().replaceAll("\\s+", " ");
            // A chapter that opens with a heading is found through that heading.
            if (he == null && body.isEmpty() && sections.size() > 1) {
                continue;
            }
            // The snippet is the first 80 characters; a heading's spread is its page halved, e.g.
            // page 5 is on spread 2.
            searchIndex.add(new SearchEntry(he == null ? ch.title : String.join(" ", he.lines), ch.title,
                    body.length() > 80 ? body.substring(0, 80) : body, chapterIndex, he == null ? 0 : he.page / 2, body));
        }
        return ch;
    }

    /** The three {@code |}-separated fields of a line, trimmed; missing ones empty. */
    private static String[] fields(String line) {
        // The two extra separators guarantee three parts and limit -1 keeps empty ones: "a|b"
        // gives a, b and an empty third; a fourth field is dropped.
        String[] f = (line + "||").split("\\|", -1);
        return new String[] {f[0].trim(), f[1].trim(), f[2].trim()};
    }

    private static boolean isParagraphLine(String line) {
        // Rejects blank lines and lines starting a heading, directive, table, callout, image or
        // bullet.
        return !line.isEmpty() && "#@|>!".indexOf(line.charAt(0)) < 0 && !line.startsWith("- ");
    }

    /**
     * Fills pages top down with a gap between elements. An element that does not fit opens a new
     * page; only rich lines split (between lines), and a heading never ends a page without the
     * start of what follows it.
     */
    private List<List<LayoutElement>> paginate(List<LayoutElement> elements, PaginatedChapter ch) {
        List<List<LayoutElement>> pages = new ArrayList<>();
        List<LayoutElement> page = new ArrayList<>();
        pages.add(page);
        int bottom = 0;
        // Anything pushed back goes to the front of the queue, so element order is preserved.
        Deque<LayoutElement> queue = new ArrayDeque<>(elements);
        while (!queue.isEmpty()) {
            LayoutElement e = queue.poll();
            int top = page.isEmpty() ? 0 : bottom + GAP;
            boolean fits = top + e.height <= pageH;
            // Only asked when e does not fit; when it returns a rest, e has already shrunk in
            // place to the part that fits.
            LayoutElement rest = fits ? null : e.splitAt(pageH - top);
            // A heading that fits is still moved on when the next element's smallest start (a rich
            // element's first line) would not fit below it.
            boolean orphan = e instanceof HeadingElement && !queue.isEmpty()
                    && top + e.height + GAP + queue.peek().minHeight() > pageH;
            // Only a non-empty page is closed. On an empty page an unsplittable element taller
            // than the page is placed anyway and overflows, and a heading stays even if its
            // follower cannot join it.
            if (!page.isEmpty() && ((!fits && rest == null) || (fits && orphan))) {
                pages.add(page = new ArrayList<>());
                queue.push(e);
                continue;
            }
            // The rest goes first; it cannot fit under the part just placed, so the next round
            // opens a new page for it.
            if (rest != null) {
                queue.push(rest);
            }
            e.y = top;
            page.add(e);
            bottom = top + e.height;
            if (e instanceof HeadingElement he) {
                // 0-based page within the chapter.
                he.page = pages.size() - 1;
                if (he.anchor != null) {
                    // Anchors map, lower-cased, to the heading's spread; a repeated anchor keeps
                    // the later heading's spread.
                    ch.anchors.put(he.anchor.toLowerCase(Locale.ROOT), he.page / 2);
                }
            }
        }
        return pages;
    }

    private ImageElement image(String texture, String caption) {
        int[] size = imageSize.apply(texture);
        int w = size == null ? 120 : size[0], h = size == null ? 72 : size[1];
        List<String> captionLines = caption.isEmpty() ? List.of() : wrapPlain(caption, pageW, false);
        int capH = captionLines.isEmpty() ? 0 : 3 + captionLines.size() * stepH;
        // Scaled down, keeping the aspect, to the page width and to what the page leaves under the caption.
        double scale = Math.min(1.0, Math.min((double) pageW / w, (double) (pageH - 2 - capH) / h));
        // Example: a 200 x 100 texture on a 100 px page with height to spare scales by 0.5 to 100
        // x 50; each side stays at least 1 px.
        int dw = Math.max(1, (int) (w * scale)), dh = Math.max(1, (int) (h * scale));
        // Centred horizontally; the height is 2 px, the drawn height, then 3 px plus the caption
        // lines when there is a caption.
        return new ImageElement((pageW - dw) / 2, dw, dh, texture, captionLines, 2 + dh + capH);
    }

    private TableElement table(List<String> rowLines, StringBuilder sectionText) {
        List<String[]> cells = new ArrayList<>();
        int headerRows = 0;
        for (String row : rowLines) {
            // A row of only pipes, colons, dashes and spaces is a separator; every row above the
            // last separator is a header row.
            if (row.matches("[|:\\-\\s]+")) {
                headerRows = cells.size();
                continue;
            }
            // Strips the leading pipe and any trailing one; limit -1 keeps empty cells, so "|a||"
            // gives a and an empty cell.
            String inner = row.substring(1, row.endsWith("|") && row.length() > 1 ? row.length() - 1 : row.length());
            cells.add(inner.split("\\|", -1));
        }
        List<List<List<Piece>>> parsed = new ArrayList<>();
        int[] natural = new int[cells.stream().mapToInt(r -> r.length).max().orElse(0)];
        for (int r = 0; r < cells.size(); r++) {
            List<List<Piece>> row = new ArrayList<>();
            for (int c = 0; c < cells.get(r).length; c++) {
                List<Piece> pieces = inline(cells.get(r)[c].trim(), r < headerRows, sectionText);
                row.add(pieces);
                // Wrapping without a limit gives one line (wrap always returns at least one); its
                // last span's right edge is the cell's text width.
                PositionedSpan last = wrap(pieces, Integer.MAX_VALUE).get(0).spans.stream().reduce((a, b) -> b).orElse(null);
                // The column's natural width is its widest text plus 2 * PAD_X + 1 = 7 px.
                natural[c] = Math.max(natural[c], (last == null ? 0 : last.x + last.width) + 2 * PAD_X + 1);
            }
            parsed.add(row);
        }
        int[] colW = columnWidths(natural);
        List<TableRowLayout> rows = new ArrayList<>();
        for (int r = 0; r < parsed.size(); r++) {
            List<List<MeasuredLine>> rowCells = new ArrayList<>();
            int h = 0;
            for (int c = 0; c < parsed.get(r).size(); c++) {
                // Cells wrap to their column less those 7 px; a row is its tallest cell plus
                // PAD_Y.
                List<MeasuredLine> ml = wrap(parsed.get(r).get(c), colW[c] - 2 * PAD_X - 1);
                rowCells.add(ml);
                h = Math.max(h, ml.size() * stepH);
            }
            rows.add(new TableRowLayout(r < headerRows, h + PAD_Y, rowCells));
        }
        return new TableElement(rows, colW);
    }

    /** Columns share the page width in proportion to their widest cell. */
    private int[] columnWidths(int[] natural) {
        int n = natural.length, sum = Math.max(1, Arrays.stream(natural).sum());
        int[] colW = new int[n];
        for (int c = 0; c < n; c++) {
            colW[c] = natural[c] * pageW / sum;
        }
        if (n > 0) {
            // Each share rounds down and the last column takes the remainder: three equal columns
            // on 100 px get 33, 33, 34.
            colW[n - 1] += pageW - Arrays.stream(colW).sum();
        }
        return colW;
    }

    /** Splits markup into words and atomic spans; their plain text goes to {@code plain}. */
    private List<Piece> inline(String text, boolean bold, StringBuilder plain) {
        List<Piece> pieces = new ArrayList<>();
        boolean italic = false, space = false;
        Matcher m = INLINE.matcher(text);
        int pos = 0;
        while (true) {
            boolean found = m.find();
            // Emits the plain words before the next match, or to the end, carrying the
            // pending-space flag across.
            space = words(pieces, text.substring(pos, found ? m.start() : text.length()), Span.Kind.TEXT, null,
                    bold, italic, space);
            if (!found) {
                break;
            }
            pos = m.end();
            Span atom = null;
            if ("key".equals(m.group(1))) {
                String name = keyName.apply(m.group(2));
                // An unbound key reads Unbound; the key id stays as the target.
                atom = new Span(Span.Kind.KEY_BADGE, name == null || name.isEmpty() ? "Unbound" : name, m.group(2), false, false);
            } else if ("item".equals(m.group(1))) {
                atom = new Span(Span.Kind.INLINE_ITEM, itemName(m.group(2)), m.group(2), false, false);
            } else if (m.group(3) != null) {
                // Link text splits into words like plain text, all with the target, so a link can
                // wrap; wrap rejoins its neighbouring words.
                space = words(pieces, m.group(3), Span.Kind.LINK, m.group(4), bold, italic, space);
            } else if (m.group(5) != null) {
                atom = new Span(Span.Kind.CODE, m.group(5), null, false, false);
            } else if (m.group().length() == 2) {
                bold = !bold;
            } else {
                italic = !italic;
            }
            // Atomic spans take the pending space and clear it; wrap never breaks inside them.
            if (atom != null) {
                pieces.add(new Piece(atom, spanWidth(atom), space));
                space = false;
            }
        }
        // Rebuilds words with single spaces, then a trailing space so consecutive texts do not run
        // together.
        for (Piece p : pieces) {
            plain.append(p.spaceBefore ? " " : "").append(p.span.text);
        }
        plain.append(' ');
        return pieces;
    }

    private boolean words(List<Piece> pieces, String text, Span.Kind kind, String target, boolean bold, boolean italic,
            boolean space) {
        // Limit -1 keeps empty parts, so runs of spaces collapse into one flag and a trailing
        // space is returned: "a b " gives a, then b with a space before, and returns true.
        String[] parts = text.split(" ", -1);
        for (int k = 0; k < parts.length; k++) {
            space |= k > 0;
            if (!parts[k].isEmpty()) {
                Span s = new Span(kind, parts[k], target, bold, italic);
                pieces.add(new Piece(s, spanWidth(s), space));
                space = false;
            }
        }
        return space;
    }

    private int spanWidth(Span s) {
        return switch (s.kind) {
            // Badges and code add 8 and 4 px, items 12 px; only text and links honour bold, and
            // italic never changes a width.
            case KEY_BADGE -> widths.width(s.text, false) + 8;
            case CODE -> widths.width(s.text, false) + 4;
            case INLINE_ITEM -> 12 + widths.width(s.text, false);
            default -> widths.width(s.text, s.bold);
        };
    }

    /** Places pieces on lines of at most {@code maxW} px; neighbouring words of one style join into one span. */
    private List<MeasuredLine> wrap(List<Piece> pieces, int maxW) {
        List<MeasuredLine> lines = new ArrayList<>();
        List<PositionedSpan> line = new ArrayList<>();
        int x = 0;
        for (Piece p : pieces) {
            // A space is measured in the piece's weight and only between pieces on one line, never
            // at a line start.
            int gap = p.spaceBefore && x > 0 ? widths.width(" ", p.span.bold) : 0;
            // A piece that overflows ends the line unless the line is empty, so a piece wider than
            // maxW gets its own line and overflows.
            if (x > 0 && x + gap + p.width > maxW) {
                lines.add(new MeasuredLine(line, stepH));
                line = new ArrayList<>();
                x = gap = 0;
            }
            PositionedSpan last = line.isEmpty() ? null : line.get(line.size() - 1);
            Span s = p.span;
            // Merging turns the gap into a literal space and stretches the width from the span's
            // start to the piece's end.
            if (last != null && last.x + last.width == x && joins(last.span, s)) {
                Span joined = new Span(s.kind, last.span.text + (gap > 0 ? " " : "") + s.text, s.target, s.bold, s.italic);
                line.set(line.size() - 1, new PositionedSpan(last.x, x + gap + p.width - last.x, joined));
            } else {
                line.add(new PositionedSpan(x + gap, p.width, s));
            }
            x += gap + p.width;
        }
        // Always at least one line, even for no pieces, so callers can read the first.
        if (!line.isEmpty() || lines.isEmpty()) {
            lines.add(new MeasuredLine(line, stepH));
        }
        return lines;
    }

    private static boolean joins(Span a, Span b) {
        // Badges, code and items never merge; text and links merge only with the same kind,
        // weight, slant and target.
        return a.kind == b.kind && (a.kind == Span.Kind.TEXT || a.kind == Span.Kind.LINK) && a.bold == b.bold
                && a.italic == b.italic && Objects.equals(a.target, b.target);
    }

    private List<String> wrapPlain(String text, int maxW, boolean bold) {
        List<String> lines = new ArrayList<>();
        String line = "";
        // Greedy on the measured candidate line; a word wider than maxW still gets its own line,
        // and empty text gives one empty line.
        for (String word : text.trim().split("\\s+")) {
            String next = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && widths.width(next, bold) > maxW) {
                lines.add(line);
                next = word;
            }
            line = next;
        }
        lines.add(line);
        return lines;
    }

    /** {@code minecraft:oak_planks} reads {@code Oak Planks}. */
    private static String itemName(String id) {
        StringBuilder sb = new StringBuilder();
        // Text after the first colon, or all of it when there is none, splits at underscores and
        // each word is capitalised.
        for (String w : id.substring(id.indexOf(':') + 1).split("_")) {
            sb.append(' ').append(w.isEmpty() ? "" : Character.toUpperCase(w.charAt(0)) + w.substring(1));
        }
        return sb.toString().trim();
    }
}
