/*
 * Applies a loaded initial data config during app start. On success it stores the config's
 * category list on the application and builds a FastActionModel from up to two social media
 * entries. It then either routes the model through a translation request or posts it directly,
 * with every route ending at an InitialDataResultCallback for owner. A config without social media
 * makes the initializer fetch remote config instead, and a failed load reports failure to the
 * initializer.
 */
package app.shopify2;

import android.os.Handler;

import com.belrito.BelritoApplication;

import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.SocialMediaDto;

import java.util.ArrayList;

import analytics.DeliverResultRunnable;
import analytics.JsonParseCallback;
import analytics.ObjectParseCallback;
import analytics.ProductMapper;
import analytics.ResultPostCallback;
import analytics.JsonParser;
import model.FeatureFlags;
import model.FastActionModel;
import translation.ProductUpdate;

public final class InitialDataApplyTask implements Runnable {
    public final InitialDataCallback owner;
    public final boolean success;
    public final InitialDataConfigDto config;

    public InitialDataApplyTask(InitialDataCallback owner, boolean success, InitialDataConfigDto config) {
        this.owner = owner;
        this.success = success;
        this.config = config;
    }

    @Override
    public final void run() {
        InitialDataCallback owner = this.owner;
        boolean success = this.success;
        InitialDataConfigDto config = this.config;

        if (success) {
            // Stored first so later category mapping, such as in CollectionLoadTask, sees this
            // list.
            BelritoApplication.instance.categoryList = config.b();
            if (config.e() != null) {
                SocialMediaDto socialMediaDto = config.e();
                FastActionModel itemResult = new FastActionModel();

                // Every model built here gets id 1.
                itemResult.setId(1);

                // An entry is kept only when it is present, has a non-null type, and that type is
                // not the excluded type string; the number passed to toSocialMedia matches the
                // first or second setter it feeds.
                if (socialMediaDto.a() != null && socialMediaDto.a().b() != null && !socialMediaDto.a().b().equals("APPLE_BUSINESS"))
                    itemResult.setFirstSocialMedia(ProductMapper.toSocialMedia(socialMediaDto.a(), 1));

                // Unlike the first entry, the second entry's type is compared through toString().
                if (socialMediaDto.b() != null && socialMediaDto.b().b() != null && !socialMediaDto.b().b().toString().equals("APPLE_BUSINESS"))
                    itemResult.setSecondSocialMedia(ProductMapper.toSocialMedia(socialMediaDto.b(), 2));

                // A default Realm instance is obtained and closed at once, with no Realm work in
                // between.
                io.realm.Realm.getDefaultInstance().close();
                InitialDataResultCallback callback = new InitialDataResultCallback(owner);

                try {
                    // The language-service flag is checked before the words flag, so when both are
                    // set only the first request is sent; when neither is set, postCallback
                    // completes with false and no request is made.
                    if (JsonParser.isTranslationEnabled()) {
                        ResultPostCallback postCallback = new ResultPostCallback(callback, itemResult);
                        if (FeatureFlags.isLangShopEnabled()) {
                            ArrayList<ProductUpdate> items = JsonParser.collectFastActionItems(itemResult);
                            JsonParser.sendTranslationRequest("https://api.langshop.app/translate", items, new JsonParseCallback(items, itemResult, postCallback));
                        } else if (FeatureFlags.isWordsTranslationEnabled()) {
                            ArrayList<ProductUpdate> items = JsonParser.collectFastActionItems(itemResult);
                            JsonParser.sendWordsRequest(JsonParser.buildTranslateUrl(), items, new ObjectParseCallback(items, itemResult, postCallback));
                        } else {
                            postCallback.onComplete(false);
                        }
                    } else {
                        // new Handler() binds to the calling thread's looper, so run must execute
                        // on a thread that has one.
                        new Handler().post(new DeliverResultRunnable(itemResult, callback));
                    }
                } catch (Exception e) {
                    // Any exception while starting a request or posting still completes the
                    // callback with false and an empty result array, so start-up is not left
                    // waiting.
                    callback.onComplete(false, new Object[0]);
                    e.printStackTrace();
                }
            } else {
                // owner.initializer is the AppInitializer; without social media data the flow
                // fetches remote config instead of delivering a model.
                AppInitializer.fetchRemoteConfig(owner.initializer);
            }
        } else {
            // Failure is reported with a new, empty Exception and code 0, since this task holds no
            // error details.
            AppInitializer.notifyFailure(owner.initializer, new Exception(), 0);
        }
    }
}
