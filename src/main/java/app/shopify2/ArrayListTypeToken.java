package app.shopify2;

import java.util.ArrayList;

import model.SortOption;

/**
 * The AppInitializer argument is neither stored nor used.
 */
public class ArrayListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<SortOption>> {

    public ArrayListTypeToken(AppInitializer app_initializer) {
    }
}
