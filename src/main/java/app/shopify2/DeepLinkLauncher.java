/*
 * Decides at start-up whether to open a deferred app link or continue with the normal menu load.
 * When the preference flag is unset and the link has a target URI, it starts a VIEW intent for
 * that URI through the application context and then sets the flag. Otherwise, and also when the
 * intent cannot be started, it calls host.loadMenus with the stored initial data, theme and
 * settings.
 */
package app.shopify2;

import android.content.Intent;
import android.net.Uri;

import com.belrito.BelritoApplication;

import com.facebook.applinks.AppLinkData;
import model.Settings2;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.ThemeConfigDTO;

public final class DeepLinkLauncher implements Runnable {
    public final AppInitializer host;
    public final AppLinkData deepLink;
    public final InitialDataConfigDto initialData;
    public final ThemeConfigDTO theme;
    public final Settings2 config;

    public DeepLinkLauncher(AppInitializer host, AppLinkData deepLink, InitialDataConfigDto initialData,
                            ThemeConfigDTO theme, Settings2 config) {
        this.host = host;
        this.deepLink = deepLink;
        this.initialData = initialData;
        this.theme = theme;
        this.config = config;
    }

    @Override
    public final void run() {
        // A deferred deep link is opened only once; otherwise the regular menu load runs
        if (!BelritoApplication.instance.prefs.getBoolean("fb_deffered_deeplink", false) && deepLink != null) {
            Uri targetUri = deepLink.targetUri;
            // A link without a target URI does not set the flag and ends in the regular menu load
            // below.
            if (targetUri != null) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(targetUri);
                    // Starting an activity can throw, for example when no activity handles the
                    // URI. The catch then falls back to loading the menus.
                    AppInitializer.appContext.startActivity(intent);
                } catch (Exception e) {
                    host.loadMenus(initialData, theme, config);
                }
                // The flag is set whether or not the intent started, so a link that fails to open
                // is not tried again on later launches.
                BelritoApplication.instance.prefs.edit().putBoolean("fb_deffered_deeplink", true).apply();
                // Returning here skips the loadMenus call below; a failed launch has already loaded the menus.
                return;
            }
        }
        host.loadMenus(initialData, theme, config);
    }
}
