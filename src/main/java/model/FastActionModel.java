package model;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.belrito.base.view.BelritoTextView;

import app.listener.OrderTrackClickListener;

/**
 * FastActionModel: stored app data, with the fields its callers use. The fast-action tap
 * (OrderTrackClickListener) knows it as ShareHelper.
 */
public class FastActionModel extends ShareHelper {

    private int id;
    private ShareItem firstAction;
    private ShareItem secondAction;
    public String translatedValue;
    public String value;

    public ShareItem getFirstAction() {
        return firstAction;
    }

    public ShareItem getSecondAction() {
        return secondAction;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFirstSocialMedia(ShareItem action) {
        this.firstAction = action;
    }

    public void setSecondSocialMedia(ShareItem action) {
        this.secondAction = action;
    }
    /** The main screen's name for the first fast action. */
    public ShareItem getPrimaryAction() {
        return firstAction;
    }

    /** The main screen's name for the second fast action. */
    public ShareItem getSecondaryAction() {
        return secondAction;
    }

    /** Gives both fast-action labels the menu's text colour; an empty colour leaves them as they are. */
    public void styleTextViews(Activity activity, BelritoTextView first, BelritoTextView second, String color) {
        if (!TextUtils.isEmpty(color)) {
            first.setTextColor(Color.parseColor(color));
            second.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * Shows {@code action} on {@code textView} (its title, and the given icons beside it); without
     * an action the label is hidden. A tap opens the action's link (OrderTrackClickListener mode 1).
     */
    public void bindAction(Activity activity, BelritoTextView textView, ShareItem action,
                           Drawable startIcon, Drawable topIcon, Drawable endIcon) {
        if (action == null) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(action.getTitle());
        textView.setCompoundDrawablesWithIntrinsicBounds(startIcon, topIcon, endIcon, null);
        textView.setOnClickListener(new OrderTrackClickListener(this, action, activity, 1));
    }
}
