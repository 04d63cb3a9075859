package app.shopify2;

import java.util.ArrayList;

import model.SortOption;

/**
 * The AppInitializer argument is neither stored nor used.
 */
public class ArrayListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<SortOption>> {
    /** The list type that Gson reads the cached review sort options as. */
    public final java.lang.reflect.Type type = getType();

    public ArrayListTypeToken(AppInitializer app_initializer) {
    }
}
