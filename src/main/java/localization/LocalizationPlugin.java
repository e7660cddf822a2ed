package localization;

import android.content.Context;

import java.util.Locale;

public class LocalizationPlugin {
    public final Context context;

    public LocalizationPlugin(Context context) {
        this.context = context;
    }

    /** A tag such as "fr" or "en-US"; "_" is taken as "-". */
    public static Locale toLocale(String tag) {
        return Locale.forLanguageTag(tag.replace('_', '-'));
    }
}
