/*
 * Builds the handbook model for the client. It picks the selected language if it has an
 * index.json, and otherwise falls back to en_us. It then passes HandbookModel.compile a
 * chapter-file reader, a text width measure, the page size, an image size probe and the key-name
 * lookup. Each chapter file falls back to en_us on its own, so a partial translation is filled in
 * file by file.
 */
package net.ralroto.wands.client.handbook;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.server.packs.resources.Resource;
import net.ralroto.wands.client.WandsModClient;
import net.ralroto.wands.client.handbook.media.HandbookImageCache;
import net.ralroto.wands.client.screens.HandbookScreen;
import net.ralroto.wands.compat.RcId;

/**
 * Reads the handbook of the selected language (else en_us) from the client's resources and compiles
 * it with this font's metrics. Null when there is no index.
 */
public final class HandbookLoader {
    public static HandbookModel.CompiledBook loadFromClient(Font font, HandbookImageCache imageCache) {
        String lang = HandbookCompat.getSelectedLanguageCode();
        String index = read(lang, "index.json");
        if (index == null) {
            lang = "en_us";
            index = read(lang, "index.json");
        }
        if (index == null) {
            return null;
        }
        // Copied into a fixed local because lang may have been reassigned above, and the lambdas
        // need a value that does not change.
        String dir = lang;
        // The font has no bold width: bold glyphs are 1 px wider each.
        return HandbookModel.compile(index, f -> {
            String text = read(dir, f);
            // A missing file in both languages reaches the compiler as null.
            return text != null ? text : read("en_us", f);
        }, (s, bold) -> font.width(s) + (bold ? s.length() : 0), font.lineHeight,
                HandbookScreen.PAGE_W, HandbookScreen.PAGE_H, tex -> {
                    HandbookImageCache.ImageDimensions d = imageCache.probeDimensions(RcId.tryParse(tex));
                    // The probe's size is handed over as a {width, height} pair.
                    return new int[] {d.width, d.height};
                }, WandsModClient::getKeyName);
    }

    private static String read(String lang, String file) {
        Optional<Resource> res = Minecraft.getInstance().getResourceManager()
                .getResource(RcId.fromNamespaceAndPath("wands", "handbook/" + lang + "/" + file).id());
        // A missing resource and a failed read both give null, which the loader treats as an
        // absent file.
        if (res.isEmpty()) {
            return null;
        }
        try (InputStream in = res.get().open()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
