package app.shopify2;

import java.util.ArrayList;

import model.SortOption;

/**
 * The AppInitializer argument is neither stored nor used.
 */
public class ArrayListTypeToken extends b7.a_2<ArrayList<SortOption>> {

    public ArrayListTypeToken(AppInitializer app_initializer) {
    }
}
