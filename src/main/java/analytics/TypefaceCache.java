/*
 * Lazily created, process-wide cache that loads fonts from assets/fonts by file name and keeps
 * each loaded Typeface for reuse.
 */
package analytics;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public final class TypefaceCache {

    public static TypefaceCache instance;

    public HashMap<String, Typeface> typefaces = new HashMap<>();

    public static Typeface loadTypeface(Context context, String typefaceName) {
        // A null or empty name returns null without creating or reading the cache.
        if (TextUtils.isEmpty(typefaceName)) {
            return null;
        }

        if (instance == null) {
            instance = new TypefaceCache();
        }

        TypefaceCache cache = instance;
        Typeface typeface = cache.typefaces.get(typefaceName);
        if (typeface == null) {
            try {
                // The name must include the file extension: title.ttf loads fonts/title.ttf. A
                // failed load is logged and not cached, so it is tried again on the next call.
                typeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/" + typefaceName);
                cache.typefaces.put(typefaceName, typeface);
            } catch (Exception e) {
                Log.e("TypefaceUtil", "Fonts must be stored under assets/fonts and full file name must be provided : " + typefaceName);
                return null;
            }
        }

        return typeface;
    }
}
