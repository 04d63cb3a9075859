package com.belrito.theme3.activity;

import java.lang.reflect.Field;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import model.FeaturedItem;
import model.Image;
import model.MenuItem;
import model.ProductItem3;
import model.Settings2;
import model.ShopEntity;

/**
 * The stored state that set-up leaves for the main screen: settings, the drawer menu and the home
 * showcase rows. Entities are filled field by field, as the store's mapping does.
 */
public final class MainScreenData {

    private MainScreenData() {
    }

    /** Sets a field of a stored entity (its own or inherited). */
    public static <T> T with(T entity, String field, Object value) {
        try {
            Class<?> type = entity.getClass();
            while (type != null) {
                try {
                    Field f = type.getDeclaredField(field);
                    f.setAccessible(true);
                    f.set(entity, value);
                    return entity;
                } catch (NoSuchFieldException notHere) {
                    type = type.getSuperclass();
                }
            }
            throw new IllegalArgumentException(field);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static MenuItem menu(String id, String type, String title, int sequence) {
        MenuItem item = new MenuItem();
        with(item, "id", id);
        with(item, "type", type);
        with(item, "title", title);
        with(item, "refId", "home");
        with(item, "sequence", sequence);
        with(item, "textColor", "#222222");
        with(item, "selectedColor", "#E53935");
        with(item, "color", "#1E3A5F");
        with(item, "alignment", "LEFT");
        with(item, "children", new RealmList<MenuItem>());
        return item;
    }

    public static MenuItem child(MenuItem parent, String id, String type, String title) {
        MenuItem child = menu(id, type, title, 0);
        with(child, "parentId", parent.getId());
        parent.getChildren().add(child);
        return child;
    }

    public static ProductItem3 row(String id, String type, String title) {
        ProductItem3 row = new ProductItem3();
        with(row, "id", id);
        with(row, "type", type);
        with(row, "title", title);
        with(row, "titleVisible", true);
        with(row, "clickable", true);
        with(row, "itemTitleVisible", true);
        with(row, "padded", false);
        with(row, "fullWidth", true);
        with(row, "imageRatio", "SQUARE");
        with(row, "items", new RealmList<FeaturedItem>());
        return row;
    }

    public static FeaturedItem featured(ProductItem3 row, String id, String type, String title, String link) {
        FeaturedItem item = new FeaturedItem();
        with(item, "id", id);
        with(item, "type", type);
        with(item, "title", title);
        with(item, "link", link);
        with(item, "openExternally", false);
        Image image = new Image();
        image.setUrl("https://cdn.example.test/" + id + ".png");
        with(item, "image", image);
        row.getItems().add(item);
        return item;
    }

    /** Clears the store and saves the shop, settings (chat and barcode on, message menu off) and the given entities. */
    public static void store(RealmModel... entities) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.deleteAll();
            Settings2 settings = new Settings2();
            with(settings, "chatEnabled", true);
            with(settings, "messageMenuEnabled", false);
            with(settings, "barcodeEnabled", true);
            r.copyToRealmOrUpdate(settings);
            r.copyToRealm(new ShopEntity());
            for (RealmModel entity : entities) {
                r.copyToRealm(entity);
            }
        });
    }
}
