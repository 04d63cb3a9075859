/*
 * Writes translated titles and bodies into a list of blog articles, then passes that same list to
 * a wrapped callback. On success, args[0] is cast to a JSONObject and given to
 * JsonParser.applyWordTranslations with allKeys. Only updates whose type is "blog" are applied,
 * each picking an article by its index. The list is changed in place.
 */
package analytics;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import model.ArticleModel;
import translation.ProductUpdate;
import app.shopify2.ResultCallback2;

public class BlogJsonCallback implements ResultCallback2 {
    public final ArrayList allKeys;
    public final List blogItems;
    public final ResultCallback2 callback;

    public BlogJsonCallback(ArrayList allKeys, List blogItems, ResultCallback2 callback) {
        this.allKeys = allKeys;
        this.blogItems = blogItems;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean isSuccess, @Nullable Object... args) {
        if (isSuccess) {
            ArrayList<ProductUpdate> applyWordTranslations = JsonParser.applyWordTranslations((JSONObject) args[0], allKeys);
            for (ProductUpdate productUpdate : applyWordTranslations) {
                if (productUpdate.type.equals("blog")) {
                    // "keyName" replaces the title and "keyDesc" replaces the body, while other
                    // keys are ignored. An index outside blogItems makes get throw before the
                    // callback runs.
                    if (productUpdate.key.equals("keyName")) {
                        ((ArticleModel) blogItems.get(productUpdate.index)).setTitle(productUpdate.translatedValue);
                    } else if (productUpdate.key.equals("keyDesc")) {
                        ((ArticleModel) blogItems.get(productUpdate.index)).setBody(productUpdate.translatedValue);
                    }
                }
            }
            this.callback.onResult(true, blogItems);
            return;
        }
        // On failure the untranslated list is still reported with true, so the flag reads the same
        // on both paths.
        this.callback.onResult(true, blogItems);
    }
}
