/*
 * Tests compiling a small markdown handbook into laid-out pages: block parsing, pagination, link
 * resolution and search. Every test builds its book through book(), which supplies a fixed JSON
 * index and fake measuring, image-size and key-name functions, so widths and positions can be
 * worked out by hand.
 */
package net.ralroto.wands.client.handbook;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.ralroto.wands.client.handbook.HandbookModel.*;

class HandbookModelTest {
    /**
     * Two chapters, and b has no tab_color. The paste target points at the deep anchor, while COPY
     * points at an anchor that never exists. Recipe slot 3 is a bare string rather than a list.
     */
    private static final String INDEX = "{\"chapters\":[{\"id\":\"a\",\"title\":\"Alpha\",\"icon\":\"x:i.png\",\"tab_color\":2,\"file\":\"a.md\"},"
            + "{\"id\":\"b\",\"title\":\"Beta\",\"file\":\"b.md\"}],\"mode_targets\":{\"paste\":\"b#deep\",\"COPY\":\"b#nope\"},"
            + "\"recipes\":{\"r\":{\"slots\":[[\"m:x\",\"m:y\"],[],\"m:z\"],\"output\":\"w:wand\",\"count\":2}}}";

    private static CompiledBook book(String a, String b) {
        // Text measures 6 units per character, or 7 when bold. 132 and 166 are the page width and
        // height the tests check against. Only big.png has a size (264 by 100), and only k.mode
        // has a key name.
        return HandbookModel.compile(INDEX, f -> f.equals("a.md") ? a : b, (s, bold) -> s.length() * (bold ? 7 : 6), 9, 132, 166,
                t -> t.endsWith("big.png") ? new int[] {264, 100} : null, k -> k.equals("k.mode") ? "M" : null);
    }

    /**
     * Collects the elements of both pages of every spread, in order; a spread's right page may be
     * null.
     */
    private static List<LayoutElement> elements(PaginatedChapter ch) {
        List<LayoutElement> all = new ArrayList<>();
        for (BookSpread s : ch.spreads) {
            all.addAll(s.left.elements);
            if (s.right != null) {
                all.addAll(s.right.elements);
            }
        }
        return all;
    }

    /**
     * Flattens the spans of every line of a RichLinesElement; any other element type throws
     * ClassCastException.
     */
    private static List<Span> spans(LayoutElement e) {
        List<Span> out = new ArrayList<>();
        for (MeasuredLine l : ((RichLinesElement) e).lines) {
            l.spans.forEach(ps -> out.add(ps.span));
        }
        return out;
    }

    @Test
    void parsesEveryBlockKind() {
        // One block of each kind, in order: two headings, a paragraph, a bullet, a two-line
        // callout, an image, a two-row table, a recipe, a two-entry mode grid and a spotlight,
        // which gives the ten elements checked below.
        CompiledBook book = book("# Alpha Title {#top}\n## Sub\nSome **bold** and *it* with `code`,\na [link](b#deep) [[key:k.mode]] [[key:k.free]]"
                + " [[item:minecraft:oak_planks]].\n\n- one\n> note\n> more\n![Cap](x:big.png)\n| H1 | H2 |\n|---|---|\n| c1 | c2 |\n"
                + "@recipe r Wand Recipe\n@modes\n- x:c.png | Copy | b\n- x:p.png | Paste | #top\n@spotlight w:wand | Wand | It builds", "x");
        PaginatedChapter ch = book.chapters.get(0);
        assertEquals(2, ch.def.tabColorIndex);
        assertEquals(1, book.chapters.get(1).def.tabColorIndex, "default tab colour is the chapter index");
        List<LayoutElement> els = elements(ch);
        assertEquals(10, els.size());
        HeadingElement h = (HeadingElement) els.get(0);
        // The {#top} anchor is stripped from the heading text.
        assertEquals(List.of("Alpha Title"), h.lines);
        assertEquals(1, h.level);
        assertEquals(2, ((HeadingElement) els.get(1)).level);

        List<Span> p = spans(els.get(2));
        assertEquals("Some", p.get(0).text);
        assertTrue(p.stream().anyMatch(s -> s.bold && s.text.equals("bold")));
        assertTrue(p.stream().anyMatch(s -> s.italic && s.text.equals("it")));
        assertTrue(p.stream().anyMatch(s -> s.kind == Span.Kind.CODE && s.text.equals("code")));
        assertTrue(p.stream().anyMatch(s -> s.kind == Span.Kind.LINK && s.text.equals("link") && s.target.equals("b#deep")));
        // k.mode resolves through the key-name function to M, while k.free has no name, so it
        // falls back to Unbound with the key as its target.
        assertTrue(p.stream().anyMatch(s -> s.kind == Span.Kind.KEY_BADGE && s.text.equals("M")));
        assertTrue(p.stream().anyMatch(s -> s.kind == Span.Kind.KEY_BADGE && s.text.equals("Unbound") && s.target.equals("k.free")));
        // The item id's path is shown title-cased, so oak_planks becomes Oak Planks.
        assertTrue(p.stream().anyMatch(s -> s.kind == Span.Kind.INLINE_ITEM && s.text.equals("Oak Planks")
                && s.target.equals("minecraft:oak_planks")));
        for (MeasuredLine l : ((RichLinesElement) els.get(2)).lines) {
            PositionedSpan last = l.spans.get(l.spans.size() - 1);
            assertTrue(last.x + last.width <= 132, "lines wrap to the page width");
        }

        assertEquals("•", ((RichLinesElement) els.get(3)).bulletPrefix);
        RichLinesElement callout = (RichLinesElement) els.get(4);
        assertTrue(callout.isCallout);
        // The two quoted lines join into one paragraph, separated by a space.
        assertEquals("note more", spans(callout).get(0).text);

        ImageElement img = (ImageElement) els.get(5);
        // The 264x100 image is scaled to the page width: 264 halves to 132, so 100 halves to 50,
        // and it sits at x 0.
        assertEquals(List.of(132, 50, 0, "x:big.png", List.of("Cap")), List.of(img.drawW, img.drawH, img.drawX, img.textureId, img.captionLines));

        TableElement t = (TableElement) els.get(6);
        assertEquals(2, t.rows.size());
        assertTrue(t.rows.get(0).isHeader && !t.rows.get(1).isHeader);
        assertTrue(t.rows.get(0).cells.get(0).get(0).spans.get(0).span.bold);
        // The two columns share the full page width of 132.
        assertEquals(132, t.colWidths[0] + t.colWidths[1]);

        RecipeElement r = (RecipeElement) els.get(7);
        assertEquals(List.of("r", "Wand Recipe"), List.of(r.recipeId, r.title));
        RecipeDef def = book.recipes.get("r");
        // The bare slot string "m:z" becomes a one-item list, and the empty slot stays empty.
        assertEquals(List.of(List.of("m:x", "m:y"), List.of(), List.of("m:z")), def.slots);
        assertEquals(List.of("w:wand", 2), List.of(def.outputItem, def.outputCount));

        ModeGridElement grid = (ModeGridElement) els.get(8);
        // Two entries give two columns.
        assertEquals(2, grid.cols);
        assertEquals(List.of("x:p.png", "Paste", "#top"), List.of(grid.entries.get(1).iconTexture, grid.entries.get(1).label,
                grid.entries.get(1).targetLink));

        SpotlightElement sp = (SpotlightElement) els.get(9);
        assertEquals(List.of("w:wand", "Wand", List.of("It builds")), List.of(sp.itemId, sp.title, sp.subtitleLines));
    }

    @Test
    void paginatesWithoutSplittingBeyondLines() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            // Each of the 12 parts is a heading, 80 words and an image; part 9 carries the deep
            // anchor that the paste mode target points at.
            sb.append("## Part ").append(i).append(i == 9 ? " {#deep}" : "").append("\n")
                    .append("word ".repeat(80)).append("\n\n![c](x:big.png)\n");
        }
        PaginatedChapter ch = book("a", sb.toString()).chapters.get(1);
        int pages = 0, lines = 0, images = 0;
        for (BookSpread s : ch.spreads) {
            // Looping over both sides lets a null right page be checked against the last spread.
            for (BookPage page : new BookPage[] {s.left, s.right}) {
                if (page == null) {
                    assertSame(s, ch.spreads.get(ch.spreads.size() - 1), "only the last spread may lack a right page");
                    continue;
                }
                // Page numbers run 1, 2, 3 and so on, with no gaps across spreads.
                assertEquals(++pages, page.pageNumber);
                LayoutElement last = page.elements.get(page.elements.size() - 1);
                assertFalse(last instanceof HeadingElement, "a heading never ends a page");
                for (LayoutElement e : page.elements) {
                    assertTrue(e.y() >= 0 && e.y() + e.height <= 166, "element inside the page");
                    if (e instanceof RichLinesElement r) {
                        lines += r.lines.size();
                    }
                    images += e instanceof ImageElement ? 1 : 0;
                }
            }
        }
        assertEquals(pages, ch.totalPages);
        // At 6 units a character, a word is 24 wide and a space is 6, so 4 words take 114 of the
        // 132 and a fifth would need 144; 80 words therefore make 20 lines per part.
        assertEquals(12 * 20, lines, "a paragraph split across pages keeps all its lines");
        assertEquals(12, images);
        // Two pages per spread, rounded up: 7 pages give 4 spreads.
        assertEquals((pages + 1) / 2, ch.spreads.size());
    }

    @Test
    void resolvesLinks() {
        // 200 words wrap to 50 lines, enough to push the Deep heading past the first spread, so
        // its anchor lands on spread 1.
        CompiledBook book = book("# A {#top}\nx", "# B\n" + "word ".repeat(200) + "\n## Deep {#deep}\ny");
        // A bare chapter id targets that chapter's first spread; ids and anchors match regardless
        // of case.
        assertEquals(List.of(1, 0), target(book.resolveLink(0, "b")));
        assertEquals(List.of(1, 1), target(book.resolveLink(0, "B#DEEP")));
        assertEquals(List.of(1, 1), target(book.resolveLink(1, "#deep")));
        assertEquals(List.of(0, 0), target(book.resolveLink(0, "#top")));
        // Chapter 0 has no deep anchor, and an anchor with no chapter id is looked up only in the
        // current chapter.
        assertNull(book.resolveLink(0, "#deep"), "an anchor resolves in the current chapter only");
        assertNull(book.resolveLink(0, "nope"));
        assertNull(book.resolveLink(0, "b#nope"));
        assertEquals(List.of(1, 1), target(book.modeTargets.get("PASTE")), "mode names are upper-cased");
        assertFalse(book.modeTargets.containsKey("COPY"), "a mode target that does not resolve is left out");
    }

    private static List<Integer> target(AnchorTarget t) {
        return List.of(t.chapterIndex, t.spreadIndex);
    }

    @Test
    void searchRanksTitlesAboveTextAndHonoursTheLimit() {
        CompiledBook book = book("# Intro\nThe wand pastes blocks.\n## Undo\nGo back.", "# Wand care\nKeep it dry.\n## Paste\nAlso a wand thing.");
        // The query matches regardless of case. The chapter title Wand care ranks first, then the
        // text hits in Intro and in the Paste section, in book order.
        List<SearchEntry> hits = book.search("WAND", 10);
        assertEquals(List.of("Wand care", "Intro", "Paste"), hits.stream().map(e -> e.title).toList());
        assertEquals(List.of(1, 0), List.of(hits.get(0).chapterIndex, hits.get(1).chapterIndex));
        assertTrue(hits.get(1).snippet.contains("wand pastes"));
        assertEquals(1, book.search("wand", 1).size());
        // Paste's title match ranks above Intro's text match on "pastes".
        assertEquals(List.of("Paste", "Intro"), book.search("paste", 5).stream().map(e -> e.title).toList());
        assertTrue(book.search("zebra", 5).isEmpty());
    }
}
