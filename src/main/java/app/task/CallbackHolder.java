package app.task;

import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.fragment.CommonPageFragment;
import com.belrito.base.view.ObservableWebView;

import java.util.Objects;

import animation.AnimationComposer;
import animation.AnimationType;
import app.callbacks.LoginCompletionRunnable;
import graphql.GraphQlStringUtil;
import media.Callback;
import app.listeners.PageLoadStateListener;
import app.shopify2.ResultCallback3;
import app.shopify.ApiModels;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.MutationWriter;

public final class CallbackHolder implements Callback, ResultCallback3, ObservableWebView.OnScrollChangedListener, MutationWriter {
    public final Object target;

    public CallbackHolder(Object obj) {
        this.target = obj;
    }

    @Override
    public void accept(Object obj) {
        Exception exc = (Exception) this.target;
        ((com.google.android.exoplayer2.drm.b_2.a_2) obj).e(exc);
    }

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
        if (!commonPageFragment.navigationHidden && top > oldTop && commonPageFragment.navigationLayout.getVisibility() != 8) {
            commonPageFragment.navigationHidden = true;
            AnimationComposer.AnimationComposerBuilder with = AnimationComposer.with(AnimationType.SlideOutDown);
            with.duration = commonPageFragment.animationDuration;
            with.listeners.add(new PageLoadStateListener(commonPageFragment));
            with.playOn(commonPageFragment.navigationLayout);
            return;
        }
        if (oldTop > top && commonPageFragment.navigationLayout.getVisibility() != 0 && (commonPageFragment.webView.canGoBack() || commonPageFragment.webView.canGoForward())) {
            commonPageFragment.showNavigation();
        }
    }

    @Override
    public void writeMutation(GraphQlMutation graphQlMutation) {
        ApiModels.CustomerCredentials customerCredentials = (ApiModels.CustomerCredentials) this.target;
        graphQlMutation.beginOperation("customerAccessTokenCreate");
        graphQlMutation.buffer.append("(input:");
        StringBuilder sb = graphQlMutation.buffer;
        Objects.requireNonNull(customerCredentials);
        sb.append('{');
        sb.append("");
        sb.append("email:");
        androidx.core.view.inputmethod.b_2.a(customerCredentials.email, sb, ",", "password:");
        GraphQlStringUtil.appendString(sb, customerCredentials.password.toString());
        sb.append('}');
        graphQlMutation.buffer.append(')');
        graphQlMutation.buffer.append('{');
        StringBuilder sb2 = graphQlMutation.buffer;
        androidx.constraintlayout.core.state.p_2.a(sb2, "customerAccessToken", '{', "accessToken", ',');
        androidx.constraintlayout.core.state.n_2.b(sb2, "expiresAt", '}', ',', "customerUserErrors");
        androidx.constraintlayout.core.state.m_2.a(sb2, '{', "field", ',', "message");
        sb2.append('}');
        graphQlMutation.buffer.append('}');
    }
}
