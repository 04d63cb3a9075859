/*
 * Pulls translatable text out of showcase, menu, fast-action, collection and product models and
 * sends it for translation, then writes the results back into those models. Each collect method
 * flattens one model into ProductUpdate entries tagged with type, key and index, childIndex and
 * subChildIndex positions. One of the two send methods posts the values and passes the JSON answer
 * to its callback. The matching apply*Response method copies answers into translatedValue by
 * position, and an apply method for the model type walks the same positions to store each value.
 * The order is collect, then send, then apply the response, then apply to the model, on the same
 * ProductUpdate list. Both send methods read source and target languages from the stored Realm
 * settings and share one lazily created request queue.
 */
package analytics;

import android.text.TextUtils;
import android.util.Base64;

import app.callbacks.LanguageShopCallback;
import app.callbacks.ShowcaseWebListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.belrito.BelritoApplication;
import com.belrito.base.model.translate.WeglotRequest;

import io.realm.Realm;
import io.realm.RealmList;

import app.shopify2.ResultCallback2;
import app.shopify2.ErrorLogger;

import model.CartItem;
import model.CategoryModel;
import model.FastActionModel;
import model.FeatureFlags;
import model.MenuItem;
import model.ProductItem;
import model.ProductItem3;
import model.ShowcaseItem;

import translation.ProductUpdate;
import translation.TranslateRequest;
import translation.WordItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Shared by every send method. It stays null until getRequestQueue first runs.
     */
    public static RequestQueue requestQueue;
    /**
     * Creates the queue on first use from the application context, so it is not tied to any
     * Activity. Later calls get the same instance.
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(BelritoApplication.instance.getApplicationContext());
        }
        return requestQueue;
    }

    public static String buildSettingsUrl() {
        String weglotApiKey = FeatureFlags.getWeglotApiKey();
        if (!TextUtils.isEmpty(weglotApiKey)) {
            // Removes every "wg_" in the stored key, not only a leading one. A key "wg_abc123"
            // gives a settings file named abc123.json.
            weglotApiKey = weglotApiKey.replace("wg_", "");
            return "https://cdn.weglot.com/projects-settings/" + weglotApiKey + ".json";
        }
        // An empty key gives an empty URL rather than a request address, so callers must check for
        // it.
        return "";
    }

    /**
     * Opens the default Realm only to read one flag. The finally block closes it even if reading
     * the settings throws.
     */
    public static boolean isTranslationEnabled() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return SessionManager.getSettings(realm).isTranslationEnabled();
        } finally {
            realm.close();
        }
    }

    /**
     * Posts every value in unTranslatedData as a word list for the stored language pair. The
     * callback gets false with no values when the list is empty, and otherwise receives the JSON
     * answer through the Volley listener.
     */
    public static void sendWordsRequest(final String url, final ArrayList<ProductUpdate> unTranslatedData, final ResultCallback2 callback) {
        WeglotRequest request = new WeglotRequest();
        Realm realm = Realm.getDefaultInstance();
        try {
            request.setFromLanguage(SessionManager.getSettings(realm).getFromLanguage());
            request.setToLanguage(SessionManager.getSettings(realm).getToLanguage());
        } finally {
            realm.close();
        }
        request.setPackageName(BelritoApplication.instance.getPackageName());

        // Each word is sent with type 1 and keeps its position in unTranslatedData. The response
        // is mapped back by that same position in applyWordTranslations.
        ArrayList<WordItem> items = new ArrayList<>();
        for (ProductUpdate updateItem : unTranslatedData) {
            WordItem item = new WordItem();
            item.type = 1;
            item.word = updateItem.value;
            items.add(item);
        }

        // An empty input makes no network call and reports failure at once, so the callback runs
        // synchronously in this case.
        if (items.isEmpty()) {
            callback.onResult(false);
            return;
        }

        request.setWords(items);
        JSONObject req = null;
        Gson gson = new Gson();
        String jsonStr = gson.toJson(request);

        // The request bean is serialized with Gson and parsed again into a JSONObject, because
        // Volley's JsonObjectRequest takes a JSONObject body. A parse failure leaves req null.
        try {
            req = new JSONObject(jsonStr);
        } catch (Exception e) {
        }

        // When req is null, nothing is queued and the callback is never invoked.
        if (req != null) {
            // Every answer is reported as a success with the JSON as the single value (the Volley
            // listener role of app.shopify2.ResultListener, whose other role needs the web checkout).
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url,
                    req, response -> callback.onResult(true, response), new ImageErrorCallback(req, url, callback)) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // Overrides the JSON content type that the request would otherwise declare for
                    // its body.
                    headers.put("Content-type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };
            // A 30 000 ms initial timeout with up to 3 retries, each retry growing the timeout by
            // Volley's default backoff multiplier.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            getRequestQueue().add(jsonRequest);
        }
    }

    /**
     * The key is appended as a query parameter without the emptiness check that buildSettingsUrl
     * makes.
     */
    public static String buildTranslateUrl() {
        String weglotApiKey = FeatureFlags.getWeglotApiKey();
        return "https://api.weglot.com/translate?api_key=" + weglotApiKey;
    }

    /**
     * Same flow as sendWordsRequest, but with the translate request format. Success goes to
     * ShowcaseWebListener and failures go to LanguageShopCallback.
     */
    public static void sendTranslationRequest(final String url, final ArrayList<ProductUpdate> unTranslatedData, final ResultCallback2 callback) {
        TranslateRequest request = new TranslateRequest();
        Realm realm = Realm.getDefaultInstance();
        try {
            request.setFromLanguage(SessionManager.getSettings(realm).getFromLanguage());
            request.setToLanguage(SessionManager.getSettings(realm).getToLanguage());
        } finally {
            realm.close();
        }

        // Each item carries its value as both the word and the original word. Item order matches
        // unTranslatedData, which applyTranslationResponse relies on.
        request.setBot(false);
        ArrayList<TranslateRequest.Item> items = new ArrayList<>();
        for (ProductUpdate updateItem : unTranslatedData) {
            TranslateRequest.Item item = new TranslateRequest.Item();
            item.setWord(updateItem.value);
            item.setOriginalWord(updateItem.value);
            items.add(item);
        }

        // An empty input reports false synchronously and sends nothing.
        if (items.isEmpty()) {
            callback.onResult(false);
            return;
        }

        request.setWords(items);
        JSONObject req = null;
        Gson gson = new Gson();
        String jsonStr = gson.toJson(request);

        try {
            req = new JSONObject(jsonStr);
        } catch (Exception e) {
        }

        if (req != null) {
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url,
                    req, new ShowcaseWebListener(callback), new LanguageShopCallback(req, url, callback)) {
                // Basic auth built from the stored integration key and the secret
                @Override
                public Map<String, String> getHeaders() {
                    // Volley asks for headers while it performs the request, so the Realm is
                    // opened and closed there and the API key is read fresh on each attempt.
                    Map<String, String> map = new HashMap<>();
                    map.put("Content-type", "application/json");
                    map.put("accept", "application/json");
                    String apiKey;
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        apiKey = SessionManager.getSettings(realm).getApiKey();
                    } finally {
                        realm.close();
                    }
                    String secretKey = "YOUR_WEGLOT_API_SECRET";
                    String uauth = apiKey+":"+secretKey;
                    // NO_WRAP keeps the Base64 value on one line, so the header value carries no
                    // line break.
                    String auth = "Basic "
                            + Base64.encodeToString(uauth.getBytes(),
                            Base64.NO_WRAP);

                    byte[] byteArray = null;
                    try {
                        byteArray = secretKey.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The Authorization header is added only when the secret encodes as UTF-8.
                    // Otherwise the request goes out with the two content headers alone.
                    if(byteArray!=null) {
                        map.put("Authorization", auth);
                    }
                    return map;
                }
            };
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            getRequestQueue().add(jsonRequest);
        }
    }

    /**
     * Copies the i-th string of "to_words" into the i-th update's translatedValue, so the server
     * must keep input order. For example, with three updates and to_words of ["a","b"], the first
     * two get "a" and "b" and the third is left untouched.
     */
    public static ArrayList<ProductUpdate> applyWordTranslations(JSONObject fromServer, ArrayList<ProductUpdate> productsToTranslate) {
        try {
            if (fromServer.has("to_words")) {
                JSONArray data = fromServer.getJSONArray("to_words");
                // If the array is longer than the list, get throws. Entries already set keep their
                // translation, and the catch fills the rest from their original values.
                for (int i = 0; i < data.length(); ++i) {
                    String val = (String)data.get(i);
                    ProductUpdate item = productsToTranslate.get(i);
                    item.translatedValue = val;
                }
            } else {
                for (ProductUpdate product : productsToTranslate) {
                    if (TextUtils.isEmpty(product.translatedValue)) {
                        product.translatedValue = product.value;
                    }
                }
            }
        } catch (Exception e) {
            for (ProductUpdate product : productsToTranslate) {
                if (TextUtils.isEmpty(product.translatedValue)) {
                    product.translatedValue = product.value;
                }
            }
        }
        return productsToTranslate;
    }


    /**
     * Reads data.translations[i].value into the i-th update, the same positional mapping as
     * applyWordTranslations but for the translate request format.
     */
    public static ArrayList<ProductUpdate> applyTranslationResponse(JSONObject fromServer, ArrayList<ProductUpdate> productsToTranslate) {
        try {
            if (fromServer.has("data")) {
                JSONObject innerData = fromServer.getJSONObject("data");
                // A "data" object without a "translations" array throws here, which falls through
                // to the fallback below.
                JSONArray data = innerData.getJSONArray("translations");
                for (int i = 0; i < data.length(); ++i) {
                    JSONObject item = (JSONObject) data.get(i);
                    ProductUpdate updateItem = productsToTranslate.get(i);
                    String val = item.getString("value");
                    updateItem.translatedValue = val;
                }
            } else {
                for (ProductUpdate product : productsToTranslate) {
                    if (TextUtils.isEmpty(product.translatedValue)) {
                        product.translatedValue = product.value;
                    }
                }
            }
        } catch (Exception e) {
            for (ProductUpdate product : productsToTranslate) {
                if (TextUtils.isEmpty(product.translatedValue)) {
                    product.translatedValue = product.value;
                }
            }
        }
        return productsToTranslate;
    }

    /**
     * Writes translations of type "showcase" back into the list that collectShowcaseItems walked.
     * keyName goes to the showcase name, keyDesc to the description of product childIndex, and
     * children to the name of child subChildIndex of that product. The list must not have changed
     * shape since collection, or the indexes point at other items or throw.
     */
    public static List<ShowcaseItem> applyShowcaseTranslations1(List<ShowcaseItem> updateItems, ArrayList<ProductUpdate> translations) {

        for (ProductUpdate productUpdate : translations) {

            if (productUpdate.type.equals("showcase")) {

                if (productUpdate.key.equals("keyName")) {

                    String val = productUpdate.translatedValue;
                    // A Realm-managed object (non-null getRealm) must be changed inside a write
                    // transaction. One is started here only when none is already open. Unmanaged
                    // copies are set directly.
                    if (updateItems.get(productUpdate.index).getRealm() != null) {
                        if (!updateItems.get(productUpdate.index).getRealm().isInTransaction()) {
                            updateItems.get(productUpdate.index).getRealm().beginTransaction();
                        }
                        updateItems.get(productUpdate.index).setName(val);
                        updateItems.get(productUpdate.index).getRealm().commitTransaction();
                    } else {
                        updateItems.get(productUpdate.index).setName(val);
                    }
                }  else if (productUpdate.key.equals("keyDesc")) {
                    String val = productUpdate.translatedValue;
                    if (updateItems.get(productUpdate.index).getProducts().get(productUpdate.childIndex).getRealm() != null) {
                        if (!updateItems.get(productUpdate.index).getProducts().get(productUpdate.childIndex).getRealm().isInTransaction()) {
                            updateItems.get(productUpdate.index).getProducts().get(productUpdate.childIndex).getRealm().beginTransaction();
                        }
                        updateItems.get(productUpdate.index).getProducts().get(productUpdate.childIndex).setDescription(val);
                        updateItems.get(productUpdate.index).getProducts().get(productUpdate.childIndex).getRealm().commitTransaction();
                    } else {
                        updateItems.get(productUpdate.index).getProducts().get(productUpdate.childIndex).setDescription(val);
                    }
                } else if (productUpdate.key.equals("children")) {
                    String val = productUpdate.translatedValue;
                    if (updateItems.get(productUpdate.index).getProducts().get(productUpdate.childIndex).getChildren().get(productUpdate.subChildIndex).getRealm() != null) {
                        if (!updateItems.get(productUpdate.index).getProducts().get(productUpdate.childIndex).getChildren().get(productUpdate.subChildIndex).getRealm().isInTransaction()) {
                            updateItems.get(productUpdate.index).getProducts().get(productUpdate.childIndex).getChildren().get(productUpdate.subChildIndex).getRealm().beginTransaction();
                        }
                        updateItems.get(productUpdate.index).getProducts().get(productUpdate.childIndex).getChildren().get(productUpdate.subChildIndex).setName(val);
                        updateItems.get(productUpdate.index).getProducts().get(productUpdate.childIndex).getChildren().get(productUpdate.subChildIndex).getRealm().commitTransaction();
                    } else {
                        updateItems.get(productUpdate.index).getProducts().get(productUpdate.childIndex).getChildren().get(productUpdate.subChildIndex).setName(val);
                    }
                }
            }
        }
        return updateItems;
    }

    /**
     * Applies only updates of type "menu". keyName renames menu item index, categoryRelation
     * renames relation childIndex, and children renames child childIndex. No Realm transaction is
     * opened here.
     */
    public static List<MenuItem> applyMenuTranslations(List<MenuItem> updateItems, ArrayList<ProductUpdate> translations) {

        for (ProductUpdate productUpdate : translations) {

            if (productUpdate.type.equals("menu")) {

                if (productUpdate.key.equals("keyName")) {

                    String val = productUpdate.translatedValue;
                    updateItems.get(productUpdate.index).setName(val);
                } else if (productUpdate.key.equals("categoryRelation")) {
                    String val = productUpdate.translatedValue;
                    updateItems.get(productUpdate.index).getCategoryRelations().get(productUpdate.childIndex).setName(val);
                } else if (productUpdate.key.equals("children")) {

                    String val = productUpdate.translatedValue;
                    updateItems.get(productUpdate.index).getChildren().get(productUpdate.childIndex).setName(val);
                }
            }
        }
        return updateItems;
    }

    /**
     * Index 0 renames the first action and any other index renames the second, mirroring the 0 and
     * 1 that collectFastActionItems assigns.
     */
    public static FastActionModel applyFastActionTranslations(FastActionModel updateItem, ArrayList<ProductUpdate> translations) {

        for (ProductUpdate productUpdate : translations) {

            if (productUpdate.type.equals("fastAction")) {

                if (productUpdate.key.equals("keyName")) {

                    if (productUpdate.index == 0) {
                        String val = productUpdate.translatedValue;
                        updateItem.getFirstAction().setName(val);
                    } else {
                        String val = productUpdate.translatedValue;
                        updateItem.getSecondAction().setName(val);
                    }
                }
            }
        }
        return updateItem;
    }

    /**
     * Only keyName updates of type "collection" are applied, each to the category at its index.
     */
    public static List<CategoryModel> applyCollectionTranslations(List<CategoryModel> updateItems, ArrayList<ProductUpdate> translations) {

        for (ProductUpdate productUpdate : translations) {

            if (productUpdate.type.equals("collection")) {

                if (productUpdate.key.equals("keyName")) {

                    String val = productUpdate.translatedValue;
                    updateItems.get(productUpdate.index).setName(val);
                }
            }
        }
        return updateItems;
    }

    /**
     * Builds updates for one product in the order name, variant type names, description, variant
     * info names. All carry the caller's index, so one product can be addressed inside a larger
     * list.
     */
    public static ArrayList<ProductUpdate> collectProductItems(ProductItem item, int index) {
        ArrayList<ProductUpdate> items = new ArrayList<>();

        if (!TextUtils.isEmpty(item.getName())) {
            ProductUpdate productUpdate1 = new ProductUpdate();
            productUpdate1.index = index;
            productUpdate1.key = "keyName";
            productUpdate1.type = "product";
            productUpdate1.value = item.getName();
            items.add(productUpdate1);
        }

        // Variant type names are added without an emptiness check, and childIndex is the variant
        // type's position.
        if (item.getVariantTypes() != null && item.getVariantTypes().size() > 0) {
            for (int j = 0; j < item.getVariantTypes().size(); ++j) {
                ProductUpdate productUpdate1 = new ProductUpdate();
                productUpdate1.index = index;
                productUpdate1.key = "keyVariantType";
                productUpdate1.childIndex = j;
                productUpdate1.type = "product";
                productUpdate1.value = item.getVariantTypes().get(j).getName();
                items.add(productUpdate1);
            }
        }

        if (!TextUtils.isEmpty(item.getDescription())) {
            ProductUpdate productUpdate1 = new ProductUpdate();
            productUpdate1.index = index;
            productUpdate1.key = "keyDesc";
            productUpdate1.type = "product";
            productUpdate1.value = item.getDescription();
            items.add(productUpdate1);
        }

        // For variant info, childIndex is the variant's position and subChildIndex is the info's
        // position within it. Variant 1 info 0 becomes childIndex 1 and subChildIndex 0.
        if (item.getVariants() != null && item.getVariants().size() > 0) {
            for (int j = 0; j < item.getVariants().size(); ++j) {
                CartItem innerItem = item.getVariants().get(j);
                ArrayList<ProductUpdate> items1 = new ArrayList<>();
                if (innerItem.getVariantInfos() != null && innerItem.getVariantInfos().size() > 0) {
                    for (int k = 0; k < innerItem.getVariantInfos().size(); ++k) {
                        ProductUpdate productUpdate1 = new ProductUpdate();
                        productUpdate1.index = index;
                        productUpdate1.key = "keyVariantInfo";
                        productUpdate1.childIndex = j;
                        productUpdate1.subChildIndex = k;
                        productUpdate1.type = "product";
                        productUpdate1.value = innerItem.getVariantInfos().get(k).getName();
                        items1.add(productUpdate1);
                    }
                }
                items.addAll(items1);
            }
        }

        return items;
    }

    /**
     * One keyName update per category with a non-empty name. Skipped categories leave gaps, which
     * is why each update keeps its own index instead of relying on list position.
     */
    public static ArrayList<ProductUpdate> collectCollectionItems(List<CategoryModel> items) {

        ArrayList<ProductUpdate> collect = new ArrayList<>();
        for (int i = 0; i < items.size(); ++i) {

            CategoryModel item = items.get(i);
            ArrayList<ProductUpdate> updates = new ArrayList<>();

            if (!TextUtils.isEmpty(item.getName())) {
                ProductUpdate productUpdate = new ProductUpdate();
                productUpdate.index = i;
                productUpdate.key = "keyName";
                productUpdate.type = "collection";
                productUpdate.value = item.getName();
                updates.add(productUpdate);
            }

            collect.addAll(updates);
        }
        return collect;
    }

    /**
     * A null model or null action produces no entry. Only the first and second actions are
     * collected, with index 0 and 1.
     */
    public static ArrayList<ProductUpdate> collectFastActionItems(FastActionModel updateItem) {

        ArrayList<ProductUpdate> collect = new ArrayList<>();

        // Each action is checked on its own, so a result may hold only index 1 when the first
        // action has no name.
        if ((updateItem != null) && (updateItem.getFirstAction() != null) && !TextUtils.isEmpty(updateItem.getFirstAction().getName())) {
            ProductUpdate productUpdate = new ProductUpdate();
            productUpdate.index = 0;
            productUpdate.key = "keyName";
            productUpdate.type = "fastAction";
            productUpdate.value = updateItem.getFirstAction().getName();
            collect.add(productUpdate);
        }

        if ((updateItem != null) && (updateItem.getSecondAction() != null) && !TextUtils.isEmpty(updateItem.getSecondAction().getName())) {
            ProductUpdate productUpdate = new ProductUpdate();
            productUpdate.index = 1;
            productUpdate.key = "keyName";
            productUpdate.type = "fastAction";
            productUpdate.value = updateItem.getSecondAction().getName();
            collect.add(productUpdate);
        }

        return collect;
    }

    /**
     * For each menu item, adds its non-empty name and then every child name, with childIndex as
     * the child's position. Child names are not checked for emptiness.
     */
    public static ArrayList<ProductUpdate> collectMenuItems(List<MenuItem> items) {

        ArrayList<ProductUpdate> collect = new ArrayList<>();
        for (int i = 0; i < items.size(); ++i) {

            MenuItem item = items.get(i);
            ArrayList<ProductUpdate> updates = new ArrayList<>();

            if (!TextUtils.isEmpty(item.getName())) {
                ProductUpdate productUpdate = new ProductUpdate();
                productUpdate.index = i;
                productUpdate.key = "keyName";
                productUpdate.type = "menu";
                productUpdate.value = item.getName();
                updates.add(productUpdate);
            }

            // Child entries keep the parent's index i, so applyMenuTranslations can reach the
            // child through the parent.
            if ((item.getChildren() != null) && item.getChildren().size() > 0) {
                for (int j = 0; j < item.getChildren().size(); ++j) {
                    ProductUpdate productUpdate = new ProductUpdate();
                    productUpdate.index = i;
                    productUpdate.key = "children";
                    productUpdate.type = "menu";
                    productUpdate.value = item.getChildren().get(j).getName();
                    productUpdate.childIndex = j;
                    updates.add(productUpdate);
                }
            }

            collect.addAll(updates);
        }
        return collect;
    }

    /**
     * For each showcase, adds its name, then for each product its description and every non-empty
     * child name. For example, showcase 0 named "Summer" whose product 0 has description "Soft"
     * and child "Red" yields keyName (0), keyDesc (0,0) and children (0,0,0).
     */
    public static ArrayList<ProductUpdate> collectShowcaseItems(List<ShowcaseItem> items) {

        ArrayList<ProductUpdate> collect = new ArrayList<>();
        for (int i = 0; i < items.size(); ++i) {

            ShowcaseItem item = items.get(i);
            ArrayList<ProductUpdate> updates = new ArrayList<>();

            if (!TextUtils.isEmpty(item.getName())) {
                ProductUpdate productUpdate = new ProductUpdate();
                productUpdate.index = i;
                productUpdate.key = "keyName";
                productUpdate.type = "showcase";
                productUpdate.value = item.getName();
                updates.add(productUpdate);
            }

            collect.addAll(updates);

            // Products are read from the Realm list on the showcase, so this must run on a thread
            // where those Realm objects are valid.
            if (items.get(i) != null) {
                if (items.get(i).getProducts() != null) {

                    RealmList<ProductItem3> listData = items.get(i).getProducts();

                    ArrayList<ProductUpdate> seq = new ArrayList<>();

                    for (int j = 0; j < listData.size(); ++j) {

                        ProductItem3 item1 = listData.get(j);
                        ArrayList<ProductUpdate> updates1 = new ArrayList<>();

                        if (!TextUtils.isEmpty(item1.getDescription())) {
                            ProductUpdate productUpdate = new ProductUpdate();
                            productUpdate.index = i;
                            productUpdate.childIndex = j;
                            productUpdate.key = "keyDesc";
                            productUpdate.type = "showcase";
                            productUpdate.value = item1.getDescription();
                            updates1.add(productUpdate);
                        }

                        // Empty child names are skipped, but subChildIndex keeps the child's real
                        // position k so the write-back hits the right child.
                        if (item1.getChildren() != null && item1.getChildren().size() > 0) {
                            for (int k = 0; k < item1.getChildren().size(); ++k) {
                                if (!TextUtils.isEmpty(item1.getChildren().get(k).getName())) {
                                    ProductUpdate productUpdate = new ProductUpdate();
                                    productUpdate.index = i;
                                    productUpdate.key = "children";
                                    productUpdate.type = "showcase";
                                    productUpdate.childIndex = j;
                                    productUpdate.subChildIndex = k;
                                    productUpdate.value = item1.getChildren().get(k).getName();
                                    updates1.add(productUpdate);
                                }
                            }
                        }

                        seq.addAll(updates1);
                    }
                    // Product entries for showcase i follow that showcase's own name entry, so the
                    // result stays grouped per showcase in list order.
                    collect.addAll(seq);
                }
            }
        }
        return collect;
    }
}
