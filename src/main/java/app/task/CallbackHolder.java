/*
 * Wraps one target object and acts as four different callbacks, each casting the target to the
 * type it needs. They are a DRM error forwarder, a login result handler, a scroll listener that
 * hides or shows a page's navigation bar, and a writer for the customer access-token mutation.
 * Only the method that matches the target's real type can be called; the others fail on the cast.
 */
package app.task;

import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.fragment.CommonPageFragment;
import com.belrito.base.view.ObservableWebView;

import java.util.Objects;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.Techniques;
import app.callbacks.LoginCompletionRunnable;
import com.shopify.graphql.support.Query;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.Consumer;
import app.listeners.PageLoadStateListener;
import app.shopify2.ResultCallback3;
import app.shopify.ApiModels;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.MutationWriter;

public final class CallbackHolder implements Consumer, ResultCallback3, ObservableWebView.OnScrollChangedListener, MutationWriter {
    public final Object target;

    public CallbackHolder(Object obj) {
        this.target = obj;
    }

    @Override
    public void accept(Object obj) {
        // Here the target is the exception, and the argument is each event dispatcher to which it
        // is reported.
        Exception exc = (Exception) this.target;
        ((DrmSessionEventListener.EventDispatcher) obj).drmSessionManagerError(exc);
    }

    /**
     * The results array is ignored; only the success flag reaches the UI thread, where
     * LoginCompletionRunnable handles it.
     */
    @Override
    public void onResult(boolean success, Object[] results) {
        CommonLoginActivity commonLoginActivity = (CommonLoginActivity) this.target;
        int defaultValue = CommonLoginActivity.DEFAULT_VALUE;
        Objects.requireNonNull(commonLoginActivity);
        commonLoginActivity.runOnUiThread(new LoginCompletionRunnable(commonLoginActivity, success));
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        CommonPageFragment commonPageFragment = (CommonPageFragment) this.target;
        // Scrolling down (top grows) hides the bar only once. navigationHidden is set before the
        // animation starts, so further scroll events don't restart it; 8 is View.GONE.
        if (!commonPageFragment.navigationHidden && top > oldTop && commonPageFragment.navigationLayout.getVisibility() != 8) {
            commonPageFragment.navigationHidden = true;
            YoYo.AnimationComposer with = YoYo.with(Techniques.SlideOutDown);
            with.duration(commonPageFragment.animationDuration);
            with.withListener(new PageLoadStateListener(commonPageFragment));
            with.playOn(commonPageFragment.navigationLayout);
            return;
        }
        // Scrolling up brings the bar back only when it is not VISIBLE (0) and the web view has
        // history in either direction.
        if (oldTop > top && commonPageFragment.navigationLayout.getVisibility() != 0 && (commonPageFragment.webView.canGoBack() || commonPageFragment.webView.canGoForward())) {
            commonPageFragment.showNavigation();
        }
    }

    /**
     * Writes
     * customerAccessTokenCreate(input:{email:"...",password:"..."}){customerAccessToken{accessToken,expiresAt},customerUserErrors{field,message}}.
     * The credentials, email and password must all be non-null, because toString is called on the
     * last two.
     */
    @Override
    public void define(GraphQlMutation graphQlMutation) {
        ApiModels.CustomerCredentials customerCredentials = (ApiModels.CustomerCredentials) this.target;
        graphQlMutation.beginOperation("customerAccessTokenCreate");
        graphQlMutation.buffer.append("(input:");
        StringBuilder sb = graphQlMutation.buffer;
        Objects.requireNonNull(customerCredentials);
        sb.append('{');
        sb.append("");
        sb.append("email:");
        Query.appendQuotedString(sb, customerCredentials.email.toString());
        sb.append(",").append("password:");
        Query.appendQuotedString(sb, customerCredentials.password.toString());
        sb.append('}');
        graphQlMutation.buffer.append(')');
        graphQlMutation.buffer.append('{');
        StringBuilder sb2 = graphQlMutation.buffer;
        sb2.append("customerAccessToken").append('{').append("accessToken").append(',');
        sb2.append("expiresAt").append('}').append(',').append("customerUserErrors");
        sb2.append('{').append("field").append(',').append("message");
        sb2.append('}');
        graphQlMutation.buffer.append('}');
    }
}
