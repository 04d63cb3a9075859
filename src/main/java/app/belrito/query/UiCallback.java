/*
 * Four unrelated callbacks share one target field and a kind tag. The target is cast to a node id
 * string for a GraphQL node query, to playback info for a player listener, to a screen for a
 * result callback, or to the edit-profile fragment for a country change. Only onResult reads kind.
 * A target that does not match the role in use fails at the cast.
 */
package app.belrito.query;

import app.callbacks.ForgotPasswordResultRunnable;

import com.google.android.exoplayer2.Player;
import com.hbb20.CountryCodePicker;
import com.belrito.base.activity.CommonForgotPasswordActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.fragment.CommonEditProfileFragment;
import com.belrito.base.fragment.CommonReviewFragment;

import app.definitions.QueryDefinitions;
import com.shopify.graphql.support.Query;
import app.support.PlaybackInfo;
import com.google.android.exoplayer2.util.ListenerSet;

import app.shopify2.ResultCallback3;

import app.shopify.ApiModels;

public final class UiCallback implements ListenerSet.Event, ResultCallback3, CountryCodePicker.OnCountryChangeListener, ApiModels.QueryBuilderSpec {

    /**
     * Picks the onResult branch: 2 means forgot-password, and any other value means the review
     * screen.
     */
    public final int kind;

    public final Object target;


    public UiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void define(ApiModels.QueryBuilder queryBuilder) {
        String str = (String) this.target;
        queryBuilder.startField("node");
        queryBuilder.builder.append("(id:");
        Query.appendQuotedString(queryBuilder.builder, str);
        queryBuilder.builder.append(')');
        queryBuilder.builder.append('{');
        new ApiModels.NodeQuery(queryBuilder.builder).addFragment(QueryDefinitions.NODE_QUERY);
        queryBuilder.builder.append('}');
    }

    @Override
    public final void invoke(Object o) {
        PlaybackInfo playbackInfo = (PlaybackInfo) this.target;
        Player.Listener c_2Var = (Player.Listener) o;
        // Only the playback parameters of the info snapshot are delivered to the listener.
        c_2Var.onPlaybackParametersChanged(playbackInfo.playbackParameters);
    }

    @Override
    public void onResult(boolean success, Object[] objects) {
        switch (this.kind) {
            case 2:
                // Forgot-password results are handed unchanged to a runnable on the activity's UI
                // thread, which decides what to show.
                CommonForgotPasswordActivity commonForgotPasswordActivity = (CommonForgotPasswordActivity) this.target;
                commonForgotPasswordActivity.runOnUiThread(new ForgotPasswordResultRunnable(commonForgotPasswordActivity, success, objects));
                break;
            default:
                CommonReviewFragment commonReviewFragment = (CommonReviewFragment) this.target;
                if (success) {
                    // The activity is checked before each post because the fragment may be
                    // detached when the callback arrives. In that case the result is dropped.
                    if (commonReviewFragment.getActivity() != null) {
                        commonReviewFragment.getActivity().runOnUiThread(commonReviewFragment::showReview);
                    }
                } else if (commonReviewFragment.getActivity() != null) {
                    // The warning shows the first result element as text, or the generic error
                    // string when the array is null or empty. For example, objects {"Too short"}
                    // shows "Too short".
                    commonReviewFragment.getActivity().runOnUiThread(() -> new analytics.DialogHelper(commonReviewFragment.getActivity()).showWarningDialog(objects != null && objects.length > 0 ? String.valueOf(objects[0]) : commonReviewFragment.getString(com.belrito.R.string.ann_error_has_occured), null, null, false));
                }
                break;
        }

    }

    /**
     * Keeps the stored code, the number format, the hint and the visible label in step with the
     * picker. It then asks for focus on the phone field after 100 ms through the handler of the
     * host activity, which must be a BelritoBaseActivity.
     */
    public final void onCountrySelected() {
        CommonEditProfileFragment commonEditProfileFragment = (CommonEditProfileFragment) this.target;
        commonEditProfileFragment.countryCode = commonEditProfileFragment.countryCodePicker.getSelectedCountryCodeWithPlus();
        commonEditProfileFragment.updatePhoneNumberFormat();
        commonEditProfileFragment.phoneInput.setHint(commonEditProfileFragment.getPhoneHint(commonEditProfileFragment.countryCodePicker.getSelectedCountryNameCode()));
        commonEditProfileFragment.countryCodeLabel.setText(commonEditProfileFragment.countryCode);
        ((BelritoBaseActivity) commonEditProfileFragment.getActivity()).getHandler().postDelayed(commonEditProfileFragment.phoneInput::requestFocus, 100L);
    }

}
