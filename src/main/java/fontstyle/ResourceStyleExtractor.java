package fontstyle;

import app.firestore.codec.ValueConverter;

import fontres.FontFileEntry;

import typeface.StyleExtractor;

public class ResourceStyleExtractor implements StyleExtractor {
    /** The converter asks for the style; the two methods do not need it. */
    public ResourceStyleExtractor(ValueConverter converter) {
    }

    @Override
    public int weight(Object font) {
        return ((FontFileEntry) font).weight;
    }

    @Override
    public boolean isItalic(Object font) {
        return ((FontFileEntry) font).italic;
    }
}
