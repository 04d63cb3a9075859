/*
 * One object serves three callback roles, and each method casts target to the type its role needs:
 * a CommonShowcaseUrlActivity for scrolling, an email String for the mutation, and a
 * ResultCallback2 for responses. Calling a method whose role does not match what target holds
 * throws ClassCastException.
 */
package app.callbacks;

import android.view.View;

import com.android.volley.Response;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.view.ObservableWebView;

import org.json.JSONObject;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;
import app.shopify.ApiModels;
import app.shopify2.CheckoutSummaryQuery;
import app.shopify2.ResultCallback2;

/**
 * Scroll listener, checkout email mutation writer and response listener, depending on what {@code target} holds.
 */
public final class ShowcaseWebListener implements ObservableWebView.OnScrollChangedCallback, ApiModels.MutationWriter, Response.Listener {
    public final Object target;

    public ShowcaseWebListener(Object target) {
        this.target = target;
    }

    @Override
    public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        CommonShowcaseUrlActivity commonShowcaseUrlActivity = (CommonShowcaseUrlActivity) this.target;
        // Scrolling down (oldScrollY 100 to scrollY 140) slides the visible bottom bar out.
        // isHidingBar is set first, so later scroll events skip this branch and do not start
        // another slide-out.
        if (!commonShowcaseUrlActivity.isHidingBar && scrollY > oldScrollY && commonShowcaseUrlActivity.bottomBar.getVisibility() != View.GONE) {
            commonShowcaseUrlActivity.isHidingBar = true;
            YoYo.AnimationComposer builder = YoYo.with(Techniques.SlideOutDown);
            builder.duration(commonShowcaseUrlActivity.animationDuration);
            ShowcaseUrlListener urlListener = new ShowcaseUrlListener(commonShowcaseUrlActivity);
            builder.withListener(urlListener);
            builder.playOn(commonShowcaseUrlActivity.bottomBar);
        } else if (oldScrollY > scrollY && commonShowcaseUrlActivity.bottomBar.getVisibility() != View.VISIBLE && (commonShowcaseUrlActivity.webView.canGoBack() || commonShowcaseUrlActivity.webView.canGoForward())) {
            commonShowcaseUrlActivity.showBottomBar();
        }
    }

    @Override
    public void define(ApiModels.GraphQlMutation graphQlMutation) {
        String email = (String) this.target;
        ID checkoutId = BelritoApplication.instance.checkout.getId();

        // Writes
        // checkoutEmailUpdateV2(checkoutId:"…",email:"…"){checkoutUserErrors{code,message,field},checkout{…}}
        // into the shared builder. The checkout id comes from the application's current checkout.
        graphQlMutation.appendField("checkoutEmailUpdateV2");
        StringBuilder argumentsBuilder = graphQlMutation.builder;
        argumentsBuilder.append("(checkoutId:");
        Query.appendQuotedString(graphQlMutation.builder, checkoutId.toString());
        StringBuilder emailBuilder = graphQlMutation.builder;
        emailBuilder.append(",email:");
        Query.appendQuotedString(graphQlMutation.builder, email.toString());
        StringBuilder closingBuilder = graphQlMutation.builder;
        closingBuilder.append(')');
        closingBuilder.append('{');
        StringBuilder selectionBuilder = graphQlMutation.builder;
        selectionBuilder.append("checkoutUserErrors").append('{').append("code").append(',');
        selectionBuilder.append("message");
        selectionBuilder.append(',');
        selectionBuilder.append("field");
        selectionBuilder.append('}');
        // The summary fields land inside checkout{…} because QueryBuilder2 wraps the same
        // StringBuilder.
        CheckoutSummaryQuery checkoutSummaryQuery = new CheckoutSummaryQuery();
        selectionBuilder.append(',');
        selectionBuilder.append("checkout");
        selectionBuilder.append('{');
        checkoutSummaryQuery.define(new ApiModels.QueryBuilder2(selectionBuilder));
        selectionBuilder.append('}');
        // Closes the checkoutEmailUpdateV2 selection opened after the arguments.
        graphQlMutation.builder.append('}');
    }

    /**
     * Every response is reported as success, with the raw object cast to JSONObject.
     */
    @Override
    public void onResponse(Object response) {
        ((ResultCallback2) this.target).onResult(true, (JSONObject) response);
    }
}
