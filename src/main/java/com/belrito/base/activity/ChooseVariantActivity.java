/*
 * Reads the product named by the "productId" extra from Realm and closes at once when none is
 * stored. Otherwise it wires a CommonVariant to the price and add-to-basket views, keeps the
 * quantity as the text of quantityTextView, and adds the selected variant with that quantity.
 * Closing slides the panel down and hands the rest to ChooseVariantAnimatorListener. The Realm
 * opened in onCreate stays open until onDestroy, because the product is read from it.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.CommonVariant;
import com.belrito.base.view.BelritoTextView;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import app.callbacks.ChooseVariantAnimatorListener;
import app.callbacks.ShowPhotoClickListener;
import app.callbacks.VariantClickListener;
import event.BasketUpdatedEvent;
import io.realm.Realm;
import model.Product;

/**
 * The variant chooser sheet of a product (extra "productId"): its photo, the variant selector,
 * a quantity and "add to basket". Adding puts the chosen variant in the basket and closes the
 * sheet with RESULT_OK.
 */
public class ChooseVariantActivity extends BelritoBaseActivity {
    public String productId;
    public Product product;
    public CommonVariant commonVariant;
    public View backgroundView;
    public View panelView;
    public ImageView closeButton;
    public BelritoTextView quantityTextView;
    /**
     * Kept open for the screen's whole life so the product read from it stays usable; closed in
     * onDestroy.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_variant);
        productId = getIntent().getStringExtra("productId");
        realm = Realm.getDefaultInstance();
        product = realm.where(Product.class).equalTo("id", productId).findFirst();
        // No stored product for the id: the sheet finishes before any view is wired, so the view
        // fields stay null.
        if (product == null) {
            finish();
            return;
        }
        backgroundView = findViewById(R.id.backgroundView);
        panelView = findViewById(R.id.panelView);
        closeButton = findViewById(R.id.closeBtn);
        quantityTextView = findViewById(R.id.quantityTv);
        ImageView photo = findViewById(R.id.productImage);
        Glide.with(this).load(product.getImageUrl()).into(photo);
        photo.setOnClickListener(new ShowPhotoClickListener(this));
        ((BelritoTextView) findViewById(R.id.productTitle)).setText(product.getTitle());
        BelritoTextView priceTv = findViewById(R.id.productPrice);
        priceTv.setText(product.getPriceText());
        BelritoTextView addToCartTv = findViewById(R.id.addToCartBtn);
        // The price and add-button views are handed over before createVariantLayout builds the
        // selector inside variantLayout.
        commonVariant = new CommonVariant(this, product);
        commonVariant.salePriceTv = priceTv;
        commonVariant.addToCartTv = addToCartTv;
        commonVariant.createVariantLayout((FrameLayout) findViewById(R.id.variantLayout));
        // The quantity lives only as this text: plus parses it and adds one (for example "2"
        // becomes "3"), and addToBasket parses it again.
        quantityTextView.setText("1");
        findViewById(R.id.minusBtn).setOnClickListener(new VariantClickListener(this, 0));
        findViewById(R.id.plusBtn).setOnClickListener(v -> quantityTextView.setText(
                String.valueOf(Integer.parseInt(quantityTextView.getText().toString()) + 1)));
        closeButton.setOnClickListener(v -> close());
        backgroundView.setOnClickListener(v -> close());
        addToCartTv.setOnClickListener(v -> addToBasket());
    }

    /** Puts the chosen variant in the basket, quantity times, and closes with RESULT_OK. */
    public void addToBasket() {
        // No variant chosen yet: the tap does nothing and the sheet stays open.
        if (commonVariant.selectedVariant == null) {
            return;
        }
        BelritoApplication.instance.addToBasket(commonVariant.selectedVariant.getVariantId(),
                Integer.parseInt(quantityTextView.getText().toString()));
        // Screens registered on the event bus learn that the basket changed.
        EventBus.getDefault().post(new BasketUpdatedEvent());
        setResult(RESULT_OK);
        finish();
    }

    /** Slides the sheet away, then goes back. */
    public void close() {
        // Disabled so that further taps on the button during the 250 ms slide start no second
        // animation.
        closeButton.setEnabled(false);
        // Moves the panel down by its own height, fully out of view; the listener acts once the
        // slide ends.
        panelView.animate().translationY(panelView.getHeight()).setDuration(250)
                .setListener(new ChooseVariantAnimatorListener(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }
}
