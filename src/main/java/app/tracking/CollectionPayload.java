package app.tracking;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Collection payload.
 */
public class CollectionPayload extends BasePayload {
    // Collection Id
    @SerializedName("collection_id")
    private String collectionId;
    // Collection Title
    @SerializedName("collection_title")
    private String collectionTitle;

    /**
     * CollectionPayload constructor.
     * @param categoryId Current selected collection id.
     * @param title Current selected collection title.
     */
    public CollectionPayload(String  categoryId, String title) {
        // Both values must be non-empty. If either is missing, neither field is sent.
        if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(title)) {
            this.collectionId = categoryId;
            this.collectionTitle = title;
        }
    }
}
