/*
 * Turns a WebP byte array into full-canvas ARGB frames, and reads image sizes from file headers
 * without decoding them. decode walks the RIFF chunks once. A VP8X chunk allocates a transparent
 * canvas; each ANMF frame is decoded by image(), which repackages its bitstream as a minimal
 * standalone WebP for ImageIO, and is then drawn onto that canvas by blending or by replacement.
 * The rectangle of a frame that asks for disposal is kept in a local and cleared just before the
 * next frame is drawn, so VP8X must come before any ANMF. A file with no ANMF chunk is decoded
 * whole as a single frame.
 */
package net.ralroto.wands.client.handbook.media;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Decodes WebP images, still or animated, into full-canvas ARGB frames, and probes WebP and PNG headers.
 * The RIFF container and the animation chunks are parsed here; each frame's VP8/VP8L bitstream is decoded
 * by the ImageIO WebP reader.
 */
public final class WebPDecoder {
    /**
     * Result of decode: the canvas size plus one frame per ANMF chunk, or a single frame for a
     * still image.
     */
    public static final class DecodedImage {
        public final int width;
        public final int height;
        /**
         * Each frame holds the whole composed canvas, width * height pixels row by row, not just
         * the area that frame changed.
         */
        public final List<Frame> frames;
        /**
         * Sum of the frame durations; a still image has one frame of duration 0, so this is 0.
         */
        public final long totalDurationMs;

        DecodedImage(int width, int height, List<Frame> frames, long totalDurationMs) {
            this.width = width;
            this.height = height;
            this.frames = frames;
            this.totalDurationMs = totalDurationMs;
        }

        /**
         * A one-frame animation therefore reports false, the same as a still image.
         */
        public boolean isAnimated() {
            return frames.size() > 1;
        }
    }

    public static final class Frame {
        public final int[] argb;
        public final int durationMs;

        Frame(int[] argb, int durationMs) {
            this.argb = argb;
            this.durationMs = durationMs;
        }
    }

    public static final class ImageHeaderInfo {
        public final int width;
        public final int height;
        public final boolean animated;

        ImageHeaderInfo(int width, int height, boolean animated) {
            this.width = width;
            this.height = height;
            this.animated = animated;
        }
    }

    /** Reads size and animation from the first bytes of a WebP (VP8, VP8L, VP8X) or PNG file; null for anything else. */
    public static ImageHeaderInfo probeHeaderBytes(byte[] h) {
        // Thirty bytes covers every index read below; the VP8 branch reads up to index 29.
        if (h == null || h.length < 30) {
            return null;
        }
        // PNG letters at bytes 1 to 3 and the IHDR tag at 12; width and height are read
        // big-endian, the ByteBuffer default, at 16 and 20.
        if (tag(h, 1, "PNG") && tag(h, 12, "IHDR")) {
            ByteBuffer b = ByteBuffer.wrap(h);
            return new ImageHeaderInfo(b.getInt(16), b.getInt(20), false);
        }
        if (!tag(h, 0, "RIFF") || !tag(h, 8, "WEBP")) {
            return null;
        }
        // Simple lossy file: the three bytes at 23 must form the VP8 start code, and only the low
        // 14 bits of each 16-bit size are kept.
        if (tag(h, 12, "VP8 ") && (le(h, 23, 3) == 0x2a019d)) {
            return new ImageHeaderInfo(le(h, 26, 2) & 0x3fff, le(h, 28, 2) & 0x3fff, false);
        }
        if (tag(h, 12, "VP8L") && h[20] == 0x2f) {
            // The four bytes after the 0x2f signature pack width - 1 in bits 0 to 13 and height -
            // 1 in bits 14 to 27; a 6x4 image stores 5 and 3.
            int v = le(h, 21, 4);
            return new ImageHeaderInfo((v & 0x3fff) + 1, (v >> 14 & 0x3fff) + 1, false);
        }
        if (tag(h, 12, "VP8X")) {
            // Extended file: canvas width - 1 and height - 1 are 24-bit values, and bit 1 of the
            // flags byte at 20 marks animation; an 8x8 canvas stores 7 and 7.
            return new ImageHeaderInfo(le(h, 24, 3) + 1, le(h, 27, 3) + 1, (h[20] & 2) != 0);
        }
        return null;
    }

    /**
     * Throws IOException for a non-WebP header, a chunk running past the end, a frame that does
     * not fit the canvas, or a bitstream ImageIO cannot read.
     */
    public static DecodedImage decode(byte[] d) throws IOException {
        if (d.length < 12 || !tag(d, 0, "RIFF") || !tag(d, 8, "WEBP")) {
            throw new IOException("Not a WebP image");
        }
        // The canvas size stays 0 until a VP8X chunk is seen; for a still image it is replaced by
        // the decoded size.
        int cw = 0, ch = 0;
        int[] canvas = null;
        // Holds {x, y, w, h} of the previous frame when that frame asked to be disposed, otherwise
        // null.
        int[] dispose = null;
        List<Frame> frames = new ArrayList<>();
        long total = 0;
        // A chunk is an 8-byte header plus a payload padded to even length, so a 13-byte payload
        // advances p by 22.
        for (int p = 12, len; p + 8 <= d.length; p += 8 + len + (len & 1)) {
            len = chunkLength(d, p, d.length);
            int q = p + 8;
            if (tag(d, p, "VP8X")) {
                cw = le(d, q + 4, 3) + 1;
                ch = le(d, q + 7, 3) + 1;
                // A new int array is all zero, which is fully transparent ARGB.
                canvas = new int[cw * ch];
            } else if (tag(d, p, "ANMF")) {
                // Offsets are stored halved, so a stored 3 means x = 6; sizes are stored minus
                // one.
                int x = 2 * le(d, q, 3), y = 2 * le(d, q + 3, 3), w = le(d, q + 6, 3) + 1, h = le(d, q + 9, 3) + 1;
                // Only bits 0 and 1 of flags are tested, so the sign of the byte does not matter.
                int dur = le(d, q + 12, 3), flags = d[q + 15];
                // A missing VP8X, or a frame reaching past the right or bottom edge, stops
                // decoding instead of writing outside the canvas.
                if (canvas == null || x + w > cw || y + h > ch) {
                    throw new IOException("Frame outside the canvas");
                }
                // The previous frame's area is cleared to transparent if it asked to be disposed.
                if (dispose != null) {
                    for (int j = 0; j < dispose[3]; j++) {
                        int k = (dispose[1] + j) * cw + dispose[0];
                        Arrays.fill(canvas, k, k + dispose[2], 0);
                    }
                }
                // Frame data starts after the 16-byte ANMF header and image() is bounded by this
                // chunk's end, so it never reads into the next frame.
                int[] px = image(d, q + 16, q + len, w, h).getRGB(0, 0, w, h, null, 0, w);
                for (int j = 0; j < h; j++) {
                    for (int i = 0; i < w; i++) {
                        int k = (y + j) * cw + x + i;
                        // Flag bit 1 set means "do not blend": the frame's pixels replace the canvas.
                        canvas[k] = (flags & 2) != 0 ? px[j * w + i] : blend(px[j * w + i], canvas[k]);
                    }
                }
                // Saved now but applied only when the next frame arrives, so this frame is still
                // shown with its own pixels.
                dispose = (flags & 1) != 0 ? new int[] {x, y, w, h} : null;
                // Cloned because the canvas keeps changing for later frames.
                frames.add(new Frame(canvas.clone(), dur));
                total += dur;
            }
        }
        if (frames.isEmpty()) {
            // Still image: the whole file is searched for the bitstream, and the size comes from
            // the decoded picture rather than from a header.
            BufferedImage img = image(d, 12, d.length, cw, ch);
            cw = img.getWidth();
            ch = img.getHeight();
            frames.add(new Frame(img.getRGB(0, 0, cw, ch, null, 0, cw), 0));
        }
        return new DecodedImage(cw, ch, frames, total);
    }

    /** Decodes the first VP8/VP8L chunk in d[from, to), with the ALPH chunk before it, as a standalone WebP file. */
    private static BufferedImage image(byte[] d, int from, int to, int w, int h) throws IOException {
        // Offset of the latest ALPH chunk before the bitstream, or -1 if there is none.
        int alph = -1;
        for (int p = from, len; p + 8 <= to; p += 8 + len + (len & 1)) {
            len = chunkLength(d, p, to);
            if (tag(d, p, "ALPH")) {
                alph = p;
            } else if (tag(d, p, "VP8 ") || tag(d, p, "VP8L")) {
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                // Reuses the source's 12-byte RIFF/WEBP header; its size field is rewritten below.
                o.write(d, 0, 12);
                if (alph >= 0) {
                    // When there is an ALPH chunk, a 10-byte VP8X chunk is written first, carrying
                    // w - 1 and h - 1 as 24-bit little-endian values.
                    o.write(new byte[] {'V', 'P', '8', 'X', 10, 0, 0, 0, 0x10, 0, 0, 0,
                            (byte) (w - 1), (byte) (w - 1 >> 8), (byte) (w - 1 >> 16),
                            (byte) (h - 1), (byte) (h - 1 >> 8), (byte) (h - 1 >> 16)});
                    o.write(d, alph, 8 + chunkLength(d, alph, to));
                    // Pads to an even offset, because the ALPH payload length may be odd.
                    o.write(new byte[o.size() & 1]);
                }
                o.write(d, p, 8 + len);
                o.write(new byte[len & 1]);
                byte[] b = o.toByteArray();
                // The RIFF size at offset 4 is the file length minus the 8 bytes of the "RIFF" tag
                // and the size field itself.
                ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).putInt(4, b.length - 8);
                BufferedImage img = ImageIO.read(new MemoryCacheImageInputStream(new ByteArrayInputStream(b)));
                // ImageIO.read returns null when no installed reader accepts the stream, so this
                // means no WebP reader is available.
                if (img == null) {
                    throw new IOException("No WebP reader");
                }
                return img;
            }
        }
        throw new IOException("No image data");
    }

    /** Alpha-blends src over dst (non-premultiplied ARGB). */
    private static int blend(int src, int dst) {
        // Non-premultiplied "over": the destination alpha is scaled by the part the source leaves
        // uncovered, and a is the resulting alpha.
        int sa = src >>> 24, da = (dst >>> 24) * (255 - sa) / 255, a = sa + da;
        // Both inputs fully transparent: returns 0 and avoids a division by zero.
        if (a == 0) {
            return 0;
        }
        int r = a << 24;
        for (int s = 0; s < 24; s += 8) {
            // Each channel is an alpha-weighted mean. For example, blue 0x800000ff over opaque red
            // gives da = 127 and a = 255, so red is 255*127/255 = 127, blue is 255*128/255 = 128,
            // and the result is 0xff7f0080.
            r |= ((src >> s & 255) * sa + (dst >> s & 255) * da) / a << s;
        }
        return r;
    }

    /**
     * Reads the 4-byte little-endian payload length at p + 4 and checks that header plus payload
     * end by end.
     */
    private static int chunkLength(byte[] d, int p, int end) throws IOException {
        int len = le(d, p + 4, 4);
        // A length with its top bit set comes back negative from le and is refused here.
        if (len < 0 || p + 8 + len > end) {
            throw new IOException("Truncated chunk");
        }
        return len;
    }

    /**
     * Little-endian read of n bytes; with n = 4 the result can be negative.
     */
    private static int le(byte[] b, int o, int n) {
        int v = 0;
        for (int i = n - 1; i >= 0; i--) {
            v = v << 8 | b[o + i] & 255;
        }
        return v;
    }

    /**
     * Compares the bytes at offset o with the characters of an ASCII tag.
     */
    private static boolean tag(byte[] b, int o, String t) {
        for (int i = 0; i < t.length(); i++) {
            if (b[o + i] != t.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
