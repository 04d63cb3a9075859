/*
 * Builds translation requests for blogs, collections, products and pages and routes each reply to
 * a callback specific to that type. Every entry point checks FeatureFlags in the same order:
 * LangShop first, then Weglot, and otherwise it reports failure at once. Under Weglot, each
 * non-empty field becomes a ProductUpdate tagged with a type, a key and the item's index in the
 * input. The batch goes to JsonParser.sendWordsRequest with a callback that holds the same entries
 * and the original data. Only translateProducts has a LangShop path; the other methods report
 * failure when LangShop is enabled.
 */
package analytics;

import android.text.TextUtils;

import com.belrito.BelritoApplication;

import io.swagger.client.model.CategoryDto;

import java.util.ArrayList;
import java.util.List;

import app.shopify2.ResultCallback2;
import model.ArticleModel;
import model.CategoryModel;
import model.FeatureFlags;
import model.PageItem;
import model.ProductItem;
import translation.ProductUpdate;

public class TranslationTasks {

    /**
     * Sends at most two entries per article: the name under keyName and the description under
     * keyDesc. Empty fields are skipped.
     */
    public static void translateBlogs(List<ArticleModel> data, final ResultCallback2 callback) {
        if (FeatureFlags.isLangShopEnabled()) {
            // Failure is reported here with no result array, while the other failure paths pass an
            // empty one.
            callback.onResult(false);
        } else if (FeatureFlags.isWeglotEnabled()) {
            final ArrayList<ProductUpdate> content = new ArrayList<>();
            for (int index = 0; index < data.size(); index++) {
                ArticleModel currentBlog = data.get(index);
                ArrayList<ProductUpdate> blogContent = new ArrayList<>();
                if (!TextUtils.isEmpty(currentBlog.getName())) {
                    ProductUpdate update = new ProductUpdate();
                    // index is the article's index in data, which lets replies be matched back.
                    // Example: the article at index 2 with a name and a description gives two
                    // entries, both with index 2.
                    update.index = index;
                    update.key = "keyName";
                    update.type = "blog";
                    update.value = currentBlog.getName();
                    blogContent.add(update);
                }
                if (!TextUtils.isEmpty(currentBlog.getDescription())) {
                    ProductUpdate update = new ProductUpdate();
                    update.index = index;
                    update.key = "keyDesc";
                    update.type = "blog";
                    update.value = currentBlog.getDescription();
                    blogContent.add(update);
                }

                // An article with both fields empty adds no entries, but its index is still used,
                // so the indices in content can skip values. Example: if articles 0 and 2 have
                // names and article 1 has neither field, content holds indices 0 and 2.
                content.addAll(blogContent);
            }

            // The callback gets the entries that were sent and the original article list, so each
            // reply can be tied to an article by index and key.
            JsonParser.sendWordsRequest(JsonParser.buildTranslateUrl(), content,
                    new BlogJsonCallback(content, data, callback));
        } else {
            callback.onResult(false, new Object[]{});
        }
    }

    /**
     * Under LangShop, only collections that match a named entry in the app's cached category list
     * are sent, but the callback also receives the full data list.
     */
    public static void translateProducts(final List<CategoryModel> data, final ResultCallback2 callback) {
        if (FeatureFlags.isLangShopEnabled()) {
            long start = System.currentTimeMillis();
            List<CategoryDto> productWrapper = BelritoApplication.instance.categoryList;
            // A missing or empty category list means no collection can match, so failure is
            // reported at once.
            if (productWrapper != null && productWrapper.size() > 0) {
                final ArrayList<CategoryModel> linkedItems = new ArrayList<>();
                for (CategoryModel data1 : data) {
                    for (CategoryDto product : BelritoApplication.instance.categoryList) {
                        // Categories with a null or empty name are never matched.
                        if (product.getName() != null && !TextUtils.isEmpty(product.getName().toString())) {
                            // Both IDs go through ShopUtils.decodeBase64 before they are compared.
                            // The inner loop breaks at the first match, so each collection is
                            // added at most once.
                            if (ShopUtils.decodeBase64(product.getCollectionId()).equals(ShopUtils.decodeBase64(data1.getId()))) {
                                linkedItems.add(data1);
                                break;
                            }
                        }
                    }
                }
                final ArrayList<ProductUpdate> content = JsonParser.collectCollectionItems(linkedItems);
                // The LangShop path posts to a fixed endpoint, while the Weglot path builds its
                // URL with JsonParser.buildTranslateUrl.
                JsonParser.sendTranslationRequest("https://api.langshop.app/translate", content,
                        new MatchLineItemsCallback(content, linkedItems, data, callback));
            } else {
                callback.onResult(false, new Object[]{});
            }
        } else if (FeatureFlags.isWeglotEnabled()) {
            // Under Weglot every collection is sent, not only the matched ones.
            final ArrayList<ProductUpdate> content = JsonParser.collectCollectionItems(data);
            JsonParser.sendWordsRequest(JsonParser.buildTranslateUrl(), content,
                    new VariantListCallback(content, data, callback));
        } else {
            callback.onResult(false, new Object[]{});
        }
    }

    /**
     * Each product's entries come from JsonParser.collectProductItems, with the product's position
     * in data as the index.
     */
    public static void translateItems(List<ProductItem> data, final ResultCallback2 callback) {
        if (FeatureFlags.isLangShopEnabled()) {
            callback.onResult(false, new Object[]{});
        } else if (FeatureFlags.isWeglotEnabled()) {
            final ArrayList<ProductUpdate> content = new ArrayList<>();
            for (int index = 0; index < data.size(); index++) {
                content.addAll(JsonParser.collectProductItems(data.get(index), index));
            }

            JsonParser.sendWordsRequest(JsonParser.buildTranslateUrl(), content,
                    new MainThreadResultCallback2(content, data, callback));
        } else {
            callback.onResult(false, new Object[]{});
        }
    }

    /**
     * A page is a single item, so its entries always use index 0 and only the key tells the name
     * from the description.
     */
    public static void translatePage(PageItem page, final ResultCallback2 callback) {
        if (FeatureFlags.isLangShopEnabled()) {
            callback.onResult(false, new Object[]{});
        } else if (FeatureFlags.isWeglotEnabled()) {
            final ArrayList<ProductUpdate> words = new ArrayList<>();
            if (!TextUtils.isEmpty(page.getName())) {
                ProductUpdate update = new ProductUpdate();
                update.index = 0;
                update.key = "keyName";
                update.type = "page";
                update.value = page.getName();
                words.add(update);
            }
            if (!TextUtils.isEmpty(page.getDescription())) {
                ProductUpdate update = new ProductUpdate();
                update.index = 0;
                update.key = "keyDesc";
                update.type = "page";
                update.value = page.getDescription();
                words.add(update);
            }

            // The request is sent even when both fields are empty, and the word list is then
            // empty.
            JsonParser.sendWordsRequest(JsonParser.buildTranslateUrl(), words,
                    new KeyNameCallback(words, page, callback));
        } else {
            callback.onResult(false, new Object[]{});
        }
    }
}
