package com.belrito.theme3.activity;

import com.belrito.BelritoApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import analytics.ProductMapper;
import app.shopify.ApiModels;
import io.realm.Realm;
import io.realm.RealmModel;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.MenuDtoV2;
import io.swagger.client.model.ShowcaseEntryDto;
import io.swagger.client.model.ShowcaseItemDto;
import model.CategoryModel;
import model.FeaturedItem;
import model.MenuItem;
import model.ProductItem3;
import model.Settings2;
import testsupport.StorefrontRun;

/**
 * The stored state that set-up leaves for the main screen: settings, the drawer menu and the home
 * showcase rows. Menus and rows are the back end's answers (read as the API client reads them)
 * mapped by set-up's own mapping (ProductMapper); the shop and the settings' switches come from the
 * back-end stand-in's initial data. Products and collections are Storefront answers, mapped the same way.
 * The trailing {@code fields} of a helper (name, value, ...) are further keys of the answer's JSON.
 */
public final class MainScreenData {

    private MainScreenData() {
    }

    private static <T> T answer(JsonObject json, Class<T> type, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            json.add((String) fields[i], BelritoApplication.instance.apiClient.json.toJsonTree(fields[i + 1]));
        }
        return BelritoApplication.instance.apiClient.json.fromJson(json, type);
    }

    /** A menu entry of the home showcase's colours, as the back end sends it and set-up maps it. */
    public static MenuItem menu(String id, String type, String title, int sequence, Object... fields) {
        return ProductMapper.toMenuItem(answer(menuJson(id, type, title, sequence), MenuDtoV2.class, fields));
    }

    private static JsonObject menuJson(String id, String type, String title, int sequence) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("type", type);
        json.addProperty("title", title);
        json.addProperty("refId", "home");
        json.addProperty("position", sequence);
        json.addProperty("textColor", "#222222");
        json.addProperty("selectedColor", "#E53935");
        json.addProperty("color", "#1E3A5F");
        json.addProperty("alignment", "LEFT");
        return json;
    }

    public static MenuItem child(MenuItem parent, String id, String type, String title) {
        JsonObject json = menuJson(id, type, title, 0);
        json.addProperty("parentMenuId", parent.getId());
        MenuItem child = ProductMapper.toMenuItem(answer(json, MenuDtoV2.class));
        parent.getChildren().add(child);
        return child;
    }

    /** A row of the "home" showcase, as GET /api/showcasesV3 sends it and set-up maps it. */
    public static ProductItem3 row(String id, String type, String title, Object... fields) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("showcaseId", "home");
        json.addProperty("type", type);
        json.addProperty("title", title);
        json.addProperty("titleVisible", true);
        json.addProperty("clickable", true);
        json.addProperty("itemTitleVisible", true);
        json.addProperty("padded", false);
        json.addProperty("fullWidth", true);
        json.addProperty("imageRatio", "SQUARE");
        json.add("items", new JsonArray());
        return ProductMapper.toShowcase(answer(json, ShowcaseItemDto.class, fields));
    }

    public static FeaturedItem featured(ProductItem3 row, String id, String type, String title, String link, Object... fields) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("type", type);
        json.addProperty("title", title);
        json.addProperty("link", link);
        json.addProperty("openExternally", false);
        json.addProperty("image", "https://cdn.example.test/" + id + ".png");
        FeaturedItem item = ProductMapper.toFeaturedItem(answer(json, ShowcaseEntryDto.class, fields));
        row.getItems().add(item);
        return item;
    }

    /** A Storefront collection, as the collection pages map it (no back-end category renames it). */
    public static CategoryModel collection(String id, String title) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("title", title);
        return ProductMapper.toCategory(new ApiModels.ProductsResult(json), null);
    }

    /**
     * Clears the store and saves the shop as set-up maps it, settings with the stand-in's chat and
     * barcode switches (both on) and the given entities.
     */
    public static void store(RealmModel... entities) {
        InitialDataConfigDto data;
        try {
            data = StorefrontRun.initialData();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.deleteAll();
            Settings2 settings = new Settings2();
            settings.setChatEnabled(data.a().J());
            settings.setBarcodeEnabled(data.a().getBarcodeEnabled());
            r.copyToRealmOrUpdate(settings);
            r.copyToRealm(ProductMapper.toShop(data.f(), data.a().e()));
            for (RealmModel entity : entities) {
                r.copyToRealm(entity);
            }
        });
    }
}
