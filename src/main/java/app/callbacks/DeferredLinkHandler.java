package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.facebook.applinks.AppLinkData;

import app.shopify2.AppInitializer;
import app.shopify2.DeepLinkLauncher;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.ThemeConfigDTO;
import model.Settings2;

/**
 * Receives the Facebook deferred app link of the install (AppInitializer.initAnalytics asks for it)
 * and goes on on the main thread: {@link DeepLinkLauncher} opens the link once, or loads the menus.
 */
public final class DeferredLinkHandler implements AppLinkData.CompletionHandler {
    public final AppInitializer host;
    public final InitialDataConfigDto initialData;
    public final ThemeConfigDTO theme;
    public final Settings2 config;

    public DeferredLinkHandler(AppInitializer host, InitialDataConfigDto initialData, ThemeConfigDTO theme,
                               Settings2 config) {
        this.host = host;
        this.initialData = initialData;
        this.theme = theme;
        this.config = config;
    }

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        new Handler(Looper.getMainLooper()).post(new DeepLinkLauncher(host, appLinkData, initialData, theme, config));
    }
}
