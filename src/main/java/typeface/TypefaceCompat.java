/*
 * Holds a shared converter and an LRU cache of up to 16 typefaces made from resources, keyed by
 * the string that createResourceUid builds.
 */
package typeface;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

import app.firestore.codec.ValueConverter;

public final class TypefaceCompat {
    public static final ValueConverter IMPL = new ValueConverter(3);
    /** Typefaces made from resources, by createResourceUid's key. */
    public static final LruCache<String, Typeface> CACHE = new LruCache<>(16);

    /**
     * Joins package name, path, cookie, id and style with hyphens, giving for example
     * pkg-res/font/a.ttf-0-7-0.
     */
    public static String createResourceUid(Resources resources, int id, String path, int cookie, int style) {
        return resources.getResourcePackageName(id) + "-" + path + "-" + cookie + "-" + id + "-" + style;
    }
}
