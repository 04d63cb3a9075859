package model;

import io.realm.RealmObject;

/** CartWidgetConfig: stored app data, with the fields its callers use. */
public class CartWidgetConfig extends RealmObject {

    private Boolean showRecommendations;

    public void setShowRecommendations(Boolean showRecommendations) {
        this.showRecommendations = showRecommendations;
    }

}
