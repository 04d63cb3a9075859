package app.shopify2;

import com.belrito.BelritoApplication;

import java.util.ArrayList;
import java.util.List;

import analytics.ProductMapper;
import io.realm.Realm;
import io.swagger.client.model.ShowcaseItemDto;
import model.CountdownSettings;
import model.FeaturedItem;
import model.ProductItem3;

/**
 * Takes the showcases the back end sent at start-up (GET /api/showcasesV3), or the ones cached
 * from an earlier start when the back end cannot be reached: keeps them as JSON under
 * "multiShowcaseJson" for the next offline start, stores them as the rows the showcase pages show
 * (with the countdowns of the collections that countdown rows open), marks the showcase section
 * loaded and lets start-up continue.
 */
public final class ShowcaseListTask implements Runnable {
    public final AppInitializer owner;
    public final List showcases;

    public ShowcaseListTask(AppInitializer owner, List showcases) {
        this.owner = owner;
        this.showcases = showcases;
    }

    @Override
    public void run() {
        owner.prefs.edit().putString("multiShowcaseJson", owner.createGson().toJson(showcases)).apply();
        saveRows(showcases);
        owner.loadedSections.remove("showcase");
        owner.scheduleRestart();
    }

    /**
     * Stores the showcases as rows in place of the last start's; a countdown row's end, colour and
     * hiding also run on the collections its entries open (BelritoApplication.countdownTimers).
     */
    public static void saveRows(List<?> showcases) {
        List<ProductItem3> rows = new ArrayList<>();
        List<Object> countdowns = BelritoApplication.instance.countdownTimers;
        countdowns.clear();
        for (Object showcase : showcases) {
            ProductItem3 row = ProductMapper.toShowcase((ShowcaseItemDto) showcase);
            rows.add(row);
            if ("SHOWCASE_COUNTDOWNTIMER".equals(row.getType()) && row.getCountdownEnd() != null) {
                for (FeaturedItem item : row.getItems()) {
                    if ("CATEGORY".equals(item.getType())) {
                        CountdownSettings countdown = new CountdownSettings();
                        countdown.categoryId = item.getRefId();
                        countdown.endDate = row.getCountdownEnd();
                        countdown.hideWhenFinished = row.getHideWhenFinished();
                        countdown.textColor = row.getCountdownColor();
                        countdowns.add(countdown);
                    }
                }
            }
        }
        try (Realm db = Realm.getDefaultInstance()) {
            db.executeTransaction(realm -> {
                realm.delete(ProductItem3.class);
                for (ProductItem3 row : rows) {
                    realm.copyToRealm(row);
                }
            });
        }
    }
}
