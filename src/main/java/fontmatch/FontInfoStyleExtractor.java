package fontmatch;

import app.firestore.codec.ValueConverter;

import fonts.FontInfo;

import typeface.StyleExtractor;

public class FontInfoStyleExtractor implements StyleExtractor {
    /** The converter asks for the style; the two methods do not need it. */
    public FontInfoStyleExtractor(ValueConverter converter) {
    }

    @Override
    public int weight(Object font) {
        return ((FontInfo) font).weight;
    }

    @Override
    public boolean isItalic(Object font) {
        return ((FontInfo) font).italic;
    }
}
