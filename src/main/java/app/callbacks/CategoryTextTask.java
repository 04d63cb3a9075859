/*
 * Sets a text view to the title of the category stored under a key, read from the default Realm,
 * but only when showText is set.
 */
package app.callbacks;

import android.text.TextUtils;
import android.widget.TextView;

import com.belrito.base.view.BelritoTextView;
import analytics.SessionManager;
import io.realm.Realm;
import model.CategoryModel;

public final class CategoryTextTask implements Runnable {
    public final boolean showText;
    public final String itemKey;
    public final BelritoTextView textView;

    @Override
    public final void run() {
        boolean showText = this.showText;
        String itemKey = this.itemKey;
        TextView textView = this.textView;
        if (showText) {
            // The Realm instance is closed in finally, so it is released even if the lookup
            // throws.
            Realm realm = Realm.getDefaultInstance();
            try {
                CategoryModel category = SessionManager.findCategory(realm, itemKey);
                // A missing category or an empty title leaves the text the view already shows.
                if (category != null && !TextUtils.isEmpty(category.getTitle())) {
                    textView.setText(category.getTitle());
                }
            } finally {
                realm.close();
            }
        }
    }

    public CategoryTextTask(boolean showText, String itemKey, BelritoTextView textView) {
        this.showText = showText;
        this.itemKey = itemKey;
        this.textView = textView;
    }
}
