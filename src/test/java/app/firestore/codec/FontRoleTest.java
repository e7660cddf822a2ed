/*
 * Robolectric tests for ValueConverter's font role: choosing the font that best matches a
 * requested style, and building Typefaces from font files, streams and resource families. The
 * style number follows Typeface's flags: 0 normal, 1 bold, 2 italic, 3 bold italic. The resource
 * test also checks that the created Typeface lands in TypefaceCompat's shared cache and in the
 * converter's payload map.
 */
package app.firestore.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;

import fontmatch.FontInfoStyleExtractor;
import fontres.FontFamilyEntry;
import fontres.FontFileEntry;
import fonts.FontInfo;
import typeface.TypefaceCompat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontRoleTest {
    /**
     * The path is relative to the working directory, so the tests must run from the module root.
     */
    private static final File FONT = new File("src/test/res/raw/test_font.ttf");
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built the same way as TypefaceCompat.IMPL.
     */
    private final ValueConverter converter = new ValueConverter(3);

    private static FontInfo font(String path, int weight, boolean italic) {
        return new FontInfo(Uri.fromFile(new File(path)), weight, italic);
    }

    @Test
    public void bestMatchWeighsWeightBeforeItalic() {
        FontInfo regular = font("a", 400, false);
        FontInfo bold = font("b", 700, false);
        FontInfo boldItalic = font("c", 700, true);
        FontInfo semiBoldItalic = font("d", 600, true);
        FontInfo[] all = {regular, bold, boldItalic, semiBoldItalic};
        assertSame(regular, converter.findBestFont(0, all));
        assertSame(bold, converter.findBestFont(1, all));
        assertSame(boldItalic, converter.findBestFont(3, all));
        // For bold italic, the 700 non-italic font beats the 600 italic one, so weight distance
        // decides before the italic flag.
        assertSame(bold, converter.findBestFont(3, new FontInfo[] {semiBoldItalic, bold}));
        FontInfo twin = font("e", 400, false);
        // regular and twin match equally well, so the earlier one is kept.
        assertSame(regular, converter.findBestFont(2, new FontInfo[] {regular, twin}));
        // No candidates gives null.
        assertNull(ValueConverter.pickBestMatch(new Object[0], 0, new FontInfoStyleExtractor(converter)));
    }

    @Test
    public void createsTypefaceFromBestFontFile() throws Exception {
        FontInfo missing = font("no/such/font.ttf", 400, false);
        FontInfo real = new FontInfo(Uri.fromFile(FONT.getAbsoluteFile()), 700, false);
        // Style 1 picks the 700 font, which exists; style 0 picks the missing 400 font and returns
        // null instead of trying the other candidate.
        assertNotNull(converter.createFromFontFiles(context, new FontInfo[] {missing, real}, 1));
        assertNull(converter.createFromFontFiles(context, new FontInfo[] {missing, real}, 0));
        assertNull(converter.createFromFontFiles(context, new FontInfo[0], 0));
        assertNotNull(converter.createFromStream(context, new ByteArrayInputStream(Files.readAllBytes(FONT.toPath()))));
        // The cache directory is expected to be empty afterwards, so nothing written there during
        // creation is left behind.
        assertEquals(0, context.getCacheDir().list().length);
        // An empty candidate list throws IllegalStateException instead of returning null.
        assertThrows(IllegalStateException.class,
                () -> converter.createFromFontInfoWithFallback(context, Collections.emptyList(), 0));
    }

    @Test
    public void createsCachesAndRecordsTypefaceFromResources() {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("test_font", "raw", context.getPackageName());
        FontFamilyEntry family = new FontFamilyEntry(new FontFileEntry[] {
                new FontFileEntry("res/font/light.ttf", 0, 300, false), new FontFileEntry("res/font/test_font.ttf", id, 400, false)});
        // For style 0, the 400-weight entry is closer than the 300-weight one, so test_font is the
        // file loaded.
        Typeface typeface = converter.createFromFontProvider(context, family, resources, 0);
        assertNotNull(typeface);
        // The cache key is built from the chosen entry's path, cookie 0 and style 0.
        assertSame(typeface, TypefaceCompat.CACHE.get(TypefaceCompat.createResourceUid(resources, id, "res/font/test_font.ttf", 0, 0)));
        // The payload map keys the family by the Typeface's native instance.
        assertSame(family, ((Map<?, ?>) converter.payload).get(typeface.native_instance));
        // An empty family gives null.
        assertNull(converter.createFromFontProvider(context, new FontFamilyEntry(new FontFileEntry[0]), resources, 0));
    }
}
