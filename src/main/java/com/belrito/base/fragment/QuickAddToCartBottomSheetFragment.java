/*
 * Bottom sheet that loads one product from the default Realm by the "productId" argument and shows
 * its photo, title and price. It builds a CommonVariant selector into the variant frame and keeps
 * a quantity of at least 1 in a text view. The add button puts the selected variant, with that
 * quantity, in the basket, posts a BasketUpdatedEvent and plays a Lottie animation. The Realm
 * instance opened in onCreateView is closed in onDestroyView.
 */
package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.CommonVariant;
import com.belrito.base.view.BelritoTextView;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.shopify.graphql.support.ID;

import org.greenrobot.eventbus.EventBus;

import analytics.ShopUtils;
import app.listeners.CustomizeProductClickListener;
import app.listeners.QuickAddAnimatorListener;
import event.BasketUpdatedEvent;
import io.realm.Realm;
import model.FeatureFlags;
import model.Product;

/**
 * The quick "add to cart" sheet of a product list (argument "productId"): photo, title, price,
 * the variant selector and a quantity; adding puts the chosen variant in the basket, plays the
 * add-to-cart animation and closes. Customisable products offer the customiser instead.
 */
public class QuickAddToCartBottomSheetFragment extends BottomSheetDialogFragment {
    public View rootView;
    public Product product;
    /** The variant selector; its selectedVariant is the variant that is added. */
    public CommonVariant productState;
    public BelritoTextView addToCartButton;
    public LottieAnimationView loadingView;
    public BelritoTextView quantityTv;
    /**
     * Owns the Realm the product was queried from; the managed product is only valid while this
     * instance is open.
     */
    private Realm realm;

    public static QuickAddToCartBottomSheetFragment newInstance(String productId) {
        QuickAddToCartBottomSheetFragment fragment = new QuickAddToCartBottomSheetFragment();
        Bundle args = new Bundle();
        args.putString("productId", productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quick_add_to_cart, container, false);
        String productId = requireArguments().getString("productId");
        realm = Realm.getDefaultInstance();
        product = realm.where(Product.class).equalTo("id", productId).findFirst();
        // For an unknown id the sheet dismisses itself and returns the bare layout, so the button,
        // quantity and selector fields stay null. Allowing state loss avoids the exception a plain
        // dismiss throws once state is saved.
        if (product == null) {
            dismissAllowingStateLoss();
            return rootView;
        }
        Glide.with(this).load(product.getImageUrl()).into((ImageView) rootView.findViewById(R.id.productImage));
        ((BelritoTextView) rootView.findViewById(R.id.productTitle)).setText(product.getTitle());
        BelritoTextView priceTv = rootView.findViewById(R.id.productPrice);
        priceTv.setText(product.getPriceText());
        addToCartButton = rootView.findViewById(R.id.addToCartBtn);
        loadingView = rootView.findViewById(R.id.addToCartAnimation);
        quantityTv = rootView.findViewById(R.id.quantityTv);
        // The text view is the only store of the quantity: changeQuantity and addToCart parse it
        // back.
        quantityTv.setText("1");
        productState = new CommonVariant(requireContext(), product);
        productState.salePriceTv = priceTv;
        productState.addToCartTv = addToCartButton;
        productState.createVariantLayout((FrameLayout) rootView.findViewById(R.id.variantLayout));
        rootView.findViewById(R.id.minusBtn).setOnClickListener(v -> changeQuantity(-1));
        rootView.findViewById(R.id.plusBtn).setOnClickListener(v -> changeQuantity(1));
        addToCartButton.setOnClickListener(v -> addToCart());
        View customize = rootView.findViewById(R.id.customizeBtn);
        // The customiser shows only with the flag on and tags holding "zakeke-product-tag" but not
        // "zakeke-design-tag". For example, tags "zakeke-product-tag,sale" make it visible, while
        // tags with both markers hide it. The click listener is attached either way.
        boolean customizable = FeatureFlags.isZakekeEnabled() && product.getTagsText() != null
                && product.getTagsText().contains("zakeke-product-tag") && !product.getTagsText().contains("zakeke-design-tag");
        customize.setVisibility(customizable ? View.VISIBLE : View.GONE);
        // The product's global ID string is reduced to its numeric part and passed on as text.
        customize.setOnClickListener(new CustomizeProductClickListener(this,
                String.valueOf(ShopUtils.extractNumericId(new ID(product.getId())))));
        loadingView.setAnimation("addtocart.json");
        loadingView.addAnimatorListener(new QuickAddAnimatorListener(this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing only an open instance, then nulling the field, keeps a second call harmless.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        realm = null;
    }

    private void changeQuantity(int by) {
        // For example, "3" with +1 becomes "4", but "1" with -1 gives 0 and the text stays "1".
        // There is no upper limit.
        int quantity = Integer.parseInt(quantityTv.getText().toString()) + by;
        if (quantity >= 1) {
            quantityTv.setText(String.valueOf(quantity));
        }
    }

    /** Adds the chosen variant, quantity times, to the basket; the sheet closes after the animation. */
    public void addToCart() {
        // With no variant selected, a tap does nothing: no basket change, event or animation.
        if (productState.selectedVariant == null) {
            return;
        }
        BelritoApplication.instance.addToBasket(productState.selectedVariant.getVariantId(),
                Integer.parseInt(quantityTv.getText().toString()));
        // The event is posted after the basket change so subscribers see the new contents.
        EventBus.getDefault().post(new BasketUpdatedEvent());
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
    }
}
