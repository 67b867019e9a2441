/*
 * Finds the handbook index for the selected language and falls back to en_us when that language
 * has none. It then hands HandbookModel.compile a file reader, a width function, font metrics, the
 * page size, an image-size probe and a key-name lookup. Each page file is read from the chosen
 * language and falls back to en_us file by file, so a partial translation is filled in from
 * English. Returns null when neither language has an index.
 */
package net.ralroto.wands.client.handbook;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3298;
import net.ralroto.wands.client.WandsModClient;
import net.ralroto.wands.client.handbook.media.HandbookImageCache;
import net.ralroto.wands.client.screens.HandbookScreen;
import net.ralroto.wands.compat.RcId;

/**
 * Reads the handbook of the selected language (else en_us) from the client's resources and compiles
 * it with this font's metrics. Null when there is no index.
 */
public final class HandbookLoader {
    private HandbookLoader() {
    }

    public static HandbookModel.CompiledBook loadFromClient(class_327 font, HandbookImageCache imageCache) {
        String lang = HandbookCompat.getSelectedLanguageCode();
        String index = read(lang, "index.json");
        if (index == null) {
            lang = "en_us";
            index = read(lang, "index.json");
        }
        if (index == null) {
            return null;
        }
        // lang is reassigned above, so the lambda captures this final copy instead.
        String dir = lang;
        // The font has no bold width: bold glyphs are 1 px wider each.
        return HandbookModel.compile(index, f -> {
            String text = read(dir, f);
            // The per-file fallback means a file missing from the chosen language is read from
            // en_us; null results if neither has it.
            return text != null ? text : read("en_us", f);
        }, (s, bold) -> font.method_1727(s) + (bold ? s.length() : 0), font.field_2000,
                HandbookScreen.PAGE_W, HandbookScreen.PAGE_H, tex -> {
                    HandbookImageCache.ImageDimensions d = imageCache.probeDimensions(RcId.tryParse(tex));
                    return new int[] {d.width, d.height};
                }, WandsModClient::getKeyName);
    }

    private static String read(String lang, String file) {
        Optional<class_3298> res = class_310.method_1551().method_1478()
                .method_14486(RcId.fromNamespaceAndPath("wands", "handbook/" + lang + "/" + file).id());
        if (res.isEmpty()) {
            return null;
        }
        try (InputStream in = res.get().method_14482()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
