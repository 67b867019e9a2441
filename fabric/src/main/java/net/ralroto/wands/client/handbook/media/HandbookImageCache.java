/*
 * Loads handbook images by resource id and draws them. PNG resources are drawn straight from their
 * own id. WebP resources are decoded into a dynamic texture registered under a generated id, and
 * animated ones are re-uploaded frame by frame as they are rendered. Three maps keyed by the id's
 * string form are shared: loaded entries, probed sizes, and ids that failed to load. They stay
 * filled until disposeAll, which releases the textures and clears them so later renders load
 * again.
 */
package net.ralroto.wands.client.handbook.media;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_332;
import net.ralroto.wands.WandsMod;
import net.ralroto.wands.client.handbook.HandbookCompat;
import net.ralroto.wands.compat.RcId;

public final class HandbookImageCache {
    /**
     * Size and animation flag read from an image header. Lookups that cannot read a header get
     * 120x72, not animated.
     */
    public static final class ImageDimensions {
        public final int width;
        public final int height;
        public final boolean animated;

        public ImageDimensions(int width, int height, boolean animated) {
            this.width = width;
            this.height = height;
            this.animated = animated;
        }
    }

    /**
     * One loaded image. For PNG the decoded data, texture and pixel buffer are all null and
     * renderId is the resource itself, so the frame and pause logic does nothing for it.
     */
    private static final class CachedImage {
        final RcId renderId;
        final int width;
        final int height;
        final WebPDecoder.DecodedImage webp;
        final class_1043 dynamicTexture;
        final class_1011 nativeImage;

        int currentFrame = 0;
        /**
         * Animation clock origin. Resuming moves it forward so playback continues from where it
         * was paused.
         */
        long startTimeMs;
        boolean paused = false;
        long pausedElapsedMs = 0L;

        CachedImage(RcId renderId, int width, int height, WebPDecoder.DecodedImage webp, class_1043 dynamicTexture, class_1011 nativeImage) {
            this.renderId = renderId;
            this.width = width;
            this.height = height;
            this.webp = webp;
            this.dynamicTexture = dynamicTexture;
            this.nativeImage = nativeImage;
            this.startTimeMs = HandbookImageCache.monotonicMillis();
        }

        boolean isAnimated() {
            return webp != null && webp.isAnimated();
        }

        void togglePause() {
            if (!isAnimated()) {
                return;
            }
            long now = HandbookImageCache.monotonicMillis();
            if (!paused) {
                // Freezes the elapsed time at the pause. On resume the start is set to now minus
                // that value, so a pause at 700 ms picks up again at 700 ms.
                pausedElapsedMs = now - startTimeMs;
                paused = true;
            } else {
                startTimeMs = now - pausedElapsedMs;
                paused = false;
            }
        }

        void updateFrameIfNeeded() {
            if (!isAnimated() || paused || dynamicTexture == null || nativeImage == null) {
                return;
            }

            // Finds the frame by wrapping elapsed time over the total duration and walking
            // cumulative durations. With frames of 100, 200 and 100 ms (total 400), an elapsed
            // 1250 becomes 50, which gives frame 0; 350 passes 100 and 300 and stops at 400, which
            // gives frame 2. Durations below 1 count as 1 so the sum still grows.
            long elapsed = (HandbookImageCache.monotonicMillis() - startTimeMs) % Math.max(1, webp.totalDurationMs);
            int targetFrame = 0;
            long acc = 0L;
            for (int i = 0; i < webp.frames.size(); i++) {
                acc += Math.max(1, webp.frames.get(i).durationMs);
                if (elapsed < acc) {
                    targetFrame = i;
                    break;
                }
            }

            // Re-uploads only when the frame changes, so most renders do no pixel work.
            if (targetFrame != currentFrame) {
                currentFrame = targetFrame;
                uploadFrame(webp.frames.get(currentFrame).argb);
            }
        }

        /**
         * Expects argb in row-major order with at least width*height entries; idx advances once
         * per pixel.
         */
        void uploadFrame(int[] argb) {
            if (nativeImage == null || dynamicTexture == null) {
                return;
            }

            int idx = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    HandbookCompat.setNativeImagePixelARGB(nativeImage, x, y, argb[idx++]);
                }
            }
            // Called once after every pixel of the frame is written, not per pixel.
            dynamicTexture.method_4524();
        }
    }

    private final Map<String, CachedImage> cache = new HashMap<>();
    private final Map<String, ImageDimensions> dimCache = new HashMap<>();
    /**
     * Ids that could not be loaded, so getOrLoad does not retry them on every render.
     */
    private final Map<String, Boolean> failed = new HashMap<>();
    /**
     * Suffix for generated texture ids. disposeAll does not reset it, so ids keep rising across
     * reloads.
     */
    private int dynamicCounter = 0;

    public static long monotonicMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    /**
     * Caches whatever probeFromResourceManager returns, including the 120x72 fallback for missing
     * or unreadable resources. The fallback for a null id or absent client is returned without
     * being cached.
     */
    public ImageDimensions probeDimensions(RcId resourceId) {
        if (resourceId == null || resourceId.id() == null) {
            return new ImageDimensions(120, 72, false);
        }

        String key = resourceId.toString();
        ImageDimensions cached = dimCache.get(key);
        if (cached != null) {
            return cached;
        }

        class_310 mc = class_310.method_1551();
        if (mc == null || mc.method_1478() == null) {
            return new ImageDimensions(120, 72, false);
        }

        ImageDimensions probed = probeFromResourceManager(mc.method_1478(), resourceId);
        dimCache.put(key, probed);
        return probed;
    }

    private ImageDimensions probeFromResourceManager(class_3300 rm, RcId resourceId) {
        try {
            Optional<class_3298> res = rm.method_14486(resourceId.id());
            if (res.isEmpty()) {
                return new ImageDimensions(120, 72, false);
            }

            try (InputStream in = res.get().method_14482()) {
                // Only the first 64 bytes are read; a shorter resource gives a shorter array for
                // the header parser to judge.
                byte[] header = in.readNBytes(64);
                ImageDimensions dims = probeHeaderBytes(header);
                if (dims != null) {
                    return dims;
                }
            }
        } catch (IOException e) {
            WandsMod.LOGGER.warn("Failed to probe handbook image dimensions for {}", resourceId, e);
        }

        return new ImageDimensions(120, 72, false);
    }

    /**
     * Returns null when WebPDecoder does not recognise the header, which lets
     * probeFromResourceManager fall through to the default size.
     */
    public static ImageDimensions probeHeaderBytes(byte[] header) {
        WebPDecoder.ImageHeaderInfo info = WebPDecoder.probeHeaderBytes(header);
        return info != null ? new ImageDimensions(info.width, info.height, info.animated) : null;
    }

    /**
     * Returns false when the image cannot be loaded, so the caller can draw something else. For
     * animated images the frame is advanced before drawing.
     */
    public boolean render(class_332 gui, RcId resourceId, int x, int y, int drawW, int drawH) {
        CachedImage img = getOrLoad(resourceId);
        if (img == null) {
            return false;
        }

        img.updateFrameIfNeeded();
        HandbookCompat.blitFullScaled(gui, img.renderId, x, y, drawW, drawH, img.width, img.height);
        return true;
    }

    /**
     * Falls back to the probed header when the image has not been loaded yet.
     */
    public boolean isAnimated(RcId resourceId) {
        if (resourceId == null) {
            return false;
        }

        CachedImage img = cache.get(resourceId.toString());
        if (img != null) {
            return img.isAnimated();
        }

        ImageDimensions d = dimCache.get(resourceId.toString());
        return d != null && d.animated;
    }

    public boolean isPaused(RcId resourceId) {
        if (resourceId == null) {
            return false;
        }

        CachedImage img = cache.get(resourceId.toString());
        return img != null && img.paused;
    }

    public void togglePause(RcId resourceId) {
        if (resourceId == null) {
            return;
        }

        CachedImage img = cache.get(resourceId.toString());
        if (img != null) {
            img.togglePause();
        }
    }

    /**
     * Loads on first use. The order of checks keeps failed ids from re-reading the resource.
     */
    private CachedImage getOrLoad(RcId resourceId) {
        if (resourceId == null || resourceId.id() == null) {
            return null;
        }

        String key = resourceId.toString();
        CachedImage existing = cache.get(key);
        if (existing != null) {
            return existing;
        }

        if (Boolean.TRUE.equals(failed.get(key))) {
            return null;
        }

        class_310 mc = class_310.method_1551();
        if (mc == null || mc.method_1478() == null) {
            return null;
        }

        // The extension alone picks the format; anything other than .png or .webp is marked
        // failed.
        String path = resourceId.getPath().toLowerCase(Locale.ROOT);
        if (path.endsWith(".png")) {
            ImageDimensions dims = probeDimensions(resourceId);
            // A PNG is not decoded here. Its size comes from the header probe, or 120x72 when that
            // fails.
            CachedImage pngImg = new CachedImage(resourceId, dims.width, dims.height, null, null, null);
            cache.put(key, pngImg);
            return pngImg;
        }

        if (!path.endsWith(".webp")) {
            failed.put(key, true);
            return null;
        }

        try {
            Optional<class_3298> res = mc.method_1478().method_14486(resourceId.id());
            if (res.isEmpty()) {
                failed.put(key, true);
                return null;
            }

            byte[] bytes;
            try (InputStream in = res.get().method_14482()) {
                bytes = in.readAllBytes();
            }

            WebPDecoder.DecodedImage decoded = WebPDecoder.decode(bytes);

            class_1011 nativeImg = new class_1011(decoded.width, decoded.height, false);
            // Each decoded WebP gets its own id such as handbook_dyn/0, handbook_dyn/1, because
            // the texture is registered under that id rather than the resource id.
            String dynPath = "handbook_dyn/" + (dynamicCounter++);
            RcId dynId = RcId.fromNamespaceAndPath("wands", dynPath);
            class_1043 dynTex = HandbookCompat.createDynamicTexture("wands_" + dynPath, nativeImg);
            CachedImage entry = new CachedImage(dynId, decoded.width, decoded.height, decoded, dynTex, nativeImg);

            // Frame 0 is written before registration, matching currentFrame's initial 0, so the
            // texture already holds the first frame.
            entry.uploadFrame(decoded.frames.get(0).argb);
            HandbookCompat.registerDynamicTexture(dynId, dynTex);

            cache.put(key, entry);
            // Overwrites any header probe with the decoded size and animation flag.
            dimCache.put(key, new ImageDimensions(decoded.width, decoded.height, decoded.isAnimated()));
            return entry;
        } catch (Exception e) {
            WandsMod.LOGGER.warn("Failed to decode WebP handbook image {}: {}", resourceId, e.getMessage());
            failed.put(key, true);
            return null;
        }
    }

    public void disposeAll() {
        for (CachedImage img : cache.values()) {
            if (img.dynamicTexture != null) {
                // Release and close are guarded separately, so a failure in one still lets the
                // other run and the loop continue.
                try {
                    HandbookCompat.releaseDynamicTexture(img.renderId);
                } catch (Exception ignored) {
                }
                try {
                    img.dynamicTexture.close();
                } catch (Exception ignored) {
                }
            }
        }
        cache.clear();
        dimCache.clear();
        failed.clear();
    }
}
