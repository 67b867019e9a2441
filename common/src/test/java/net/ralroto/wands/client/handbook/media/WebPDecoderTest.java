/*
 * Tests WebPDecoder against small WebP and PNG resources: header probing for each format and for
 * damaged headers, decoding of still lossy, lossless and alpha images, composing of a three-frame
 * animation, and rejection of broken input. read looks names up under /webp/ unless it is given an
 * absolute path.
 */
package net.ralroto.wands.client.handbook.media;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class WebPDecoderTest {
    static byte[] read(String name) throws IOException {
        try (var in = WebPDecoderTest.class.getResourceAsStream(name.startsWith("/") ? name : "/webp/" + name)) {
            return in.readAllBytes();
        }
    }

    static String probe(byte[] b) {
        // Passes only the first 64 bytes, as a caller reading just the start of a file would, and
        // formats the result as WxH with an optional animated suffix.
        WebPDecoder.ImageHeaderInfo h = WebPDecoder.probeHeaderBytes(Arrays.copyOf(b, Math.min(64, b.length)));
        return h == null ? null : h.width + "x" + h.height + (h.animated ? " animated" : "");
    }

    @Test
    void probesEachFormatAndRejectsOthers() throws IOException {
        assertEquals("10x6", probe(read("lossy.webp")));
        assertEquals("6x4", probe(read("lossless.webp")));
        assertEquals("10x6", probe(read("lossy_alpha.webp")));
        assertEquals("8x8 animated", probe(read("anim.webp")));
        assertEquals("5x3", probe(read("/webp/tiny.png")));
        assertEquals("96x64 animated", probe(read("/assets/wands/textures/handbook/paste_demo.webp")));

        // 29 bytes is one short of the 30 that probeHeaderBytes requires.
        assertNull(probe(Arrays.copyOf(read("lossy.webp"), 29)));
        assertNull(probe(new byte[0]));
        byte[] wave = read("lossy.webp");
        // Changes the form tag at offset 8, so the RIFF file no longer reads as WEBP.
        wave[8] = 'W';
        wave[9] = 'A';
        assertNull(probe(wave));
        byte[] chunk = read("lossless.webp");
        // Byte 15 is the last letter of the VP8L chunk tag.
        chunk[15] = 'Z';
        assertNull(probe(chunk));
        byte[] sig = read("lossless.webp");
        // Clears the VP8L signature byte, which must be 0x2f.
        sig[20] = 0;
        assertNull(probe(sig));
        byte[] png = read("/webp/tiny.png");
        // Breaks the PNG letters at bytes 1 to 3.
        png[1] = 'J';
        assertNull(probe(png));
    }

    @Test
    void decodesStillImages() throws IOException {
        WebPDecoder.DecodedImage lossless = WebPDecoder.decode(read("lossless.webp"));
        assertEquals(6, lossless.width);
        assertEquals(4, lossless.height);
        assertFalse(lossless.isAnimated());
        assertEquals(0, lossless.totalDurationMs);
        int[] px = lossless.frames.get(0).argb;
        // Indices 0, 5, 18 and 23 are the four corners of the 6x4 image, row by row: (0,0), (5,0),
        // (0,3) and (5,3).
        assertArrayEquals(new int[] {0xffff0000, 0xff00ff00, 0xff0000ff, 0x00ffffff}, new int[] {px[0], px[5], px[18], px[23]});

        WebPDecoder.DecodedImage lossy = WebPDecoder.decode(read("lossy.webp"));
        assertEquals(10, lossy.width);
        assertEquals(1, lossy.frames.size());
        px = lossy.frames.get(0).argb;
        // 10 by 6 pixels.
        assertEquals(60, px.length);
        // Source: red rises along x, green along y, blue 128, opaque.
        assertTrue((px[9] >> 16 & 255) > (px[0] >> 16 & 255) + 150 && (px[50] >> 8 & 255) > 150 && px[0] >>> 24 == 255);

        // VP8X with an ALPH chunk: left half opaque, right half transparent.
        px = WebPDecoder.decode(read("lossy_alpha.webp")).frames.get(0).argb;
        // Index 14 is row 1, column 4, the last opaque column; index 15 is column 5, the first
        // transparent one.
        assertEquals(255, px[14] >>> 24);
        assertEquals(0, px[15] >>> 24);
    }

    @Test
    void composesAnimationFrames() throws IOException {
        // 8x8 canvas: red 8x8 (100 ms, no blend); half-transparent blue 4x4 at (2,2) (50 ms, blend, dispose to
        // background); green with alpha 64, 2x2 at (6,6) (30 ms, no blend).
        WebPDecoder.DecodedImage a = WebPDecoder.decode(read("anim.webp"));
        assertTrue(a.isAnimated());
        assertEquals(8, a.width);
        assertEquals(180, a.totalDurationMs);
        assertEquals(Arrays.asList(100, 50, 30), a.frames.stream().map(f -> f.durationMs).toList());
        int red = 0xffff0000;
        int[] f0 = a.frames.get(0).argb, f1 = a.frames.get(1).argb, f2 = a.frames.get(2).argb;
        assertEquals(64, f0.length);
        assertTrue(Arrays.stream(f0).allMatch(p -> p == red));
        // Index 9 is (1,1), outside the 4x4 blue area at (2,2); 18 is (2,2) and 45 is (5,5), both
        // inside it, where blue over red blends to 0xff7f0080; 54 is (6,6), outside it again.
        assertArrayEquals(new int[] {red, 0xff7f0080, 0xff7f0080, red}, new int[] {f1[9], f1[18], f1[5 * 8 + 5], f1[6 * 8 + 6]});
        // In the third frame the blue area has been cleared to 0 by disposal, the red around it
        // remains, and the 2x2 green at (6,6) replaces the canvas without blending, keeping its
        // alpha of 64 as 0x40.
        assertArrayEquals(new int[] {red, 0, 0, red, 0x4000ff00, 0x4000ff00}, new int[] {f2[9], f2[18], f2[5 * 8 + 5], f2[6 * 8 + 5], f2[6 * 8 + 6], f2[63]});
    }

    @Test
    void badDataThrows() throws IOException {
        byte[] anim = read("anim.webp");
        // The third ANMF moved to x = 8: it no longer fits on the canvas.
        byte[] outside = anim.clone();
        // Finds the last ANMF tag; the byte 8 after it is the frame's stored X, and a stored 4
        // means x = 8.
        int third = new String(anim, java.nio.charset.StandardCharsets.ISO_8859_1).lastIndexOf("ANMF");
        outside[third + 8] = 4;
        // Besides the moved frame: a file of unknown damage, an animation cut to 120 bytes, an
        // alpha file cut to 30 bytes, and a PNG, which is not RIFF/WEBP.
        for (byte[] bad : new byte[][] {read("broken.webp"), Arrays.copyOf(anim, 120), Arrays.copyOf(read("lossy_alpha.webp"), 30),
                read("/webp/tiny.png"), outside}) {
            assertThrows(IOException.class, () -> WebPDecoder.decode(bad));
        }
    }
}
