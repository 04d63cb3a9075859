/*
 * Lets a signed-in customer choose, edit, delete or add addresses. Each resume queries the
 * Storefront with the stored customer token, and the answer comes back through
 * CustomerAddressesHandler and AddressLoadCallback; a missing token or a failure gives an empty
 * list with the add button enabled again. The selected address is shared app-wide through
 * BelritoApplication.instance.selectedAddress, read on create and written back when the customer
 * goes on. Several fields hold the same view or value under two names, so either name reaches one
 * object, and from decides whether going on returns a result or starts the checkout.
 */
package com.belrito.base.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.shopify.graphql.support.ID;

import java.util.ArrayList;

import analytics.SessionManager;
import analytics.ShopUtils;
import app.belrito.query.AddressLoadCallback;
import app.callbacks.ActionClickHandler;
import app.callbacks.AddressEditClickListener;
import app.callbacks.ButtonClickHandler;
import app.callbacks.AddressModeClickListener;
import app.callbacks.AddressSelectClickListener;
import app.shopify.ApiModels;
import app.shopify2.CustomerAddressesHandler;

/**
 * The address book: the customer's addresses (the default one marked), to choose the one an order
 * ships to ({@link #from} "review" or the basket), or to edit, delete and add addresses from the
 * account ({@link #from} "MY_ACCOUNT"). Add and edit open CommonCheckoutActivity's address form;
 * the row, tab and button listeners and the address tasks read and call the members here.
 */
public class CommonChooseAdressActivity extends BelritoBaseActivity {

    /**
     * A static int with no initializer, so it is 0 until some code assigns it.
     */
    public static int REQUEST_CODE;

    /** Where the screen was opened from ("MY_ACCOUNT", "review", or "" from the basket). */
    public String from = "";
    /**
     * Same value as from, under the second name.
     */
    public String source = "";
    /**
     * When null, loadAddresses sends no query and shows the empty list at once.
     */
    public String customerAccessToken;
    public String accessToken;
    public ApiModels.AddressItem selectedAddress;
    /**
     * The address the rows mark and proceed sends on; it starts as the app-wide selection, the
     * same object as selectedAddress.
     */
    public ApiModels.AddressItem selectedAddressItem;
    public ID selectedAddressId;
    public ID addressId;
    public ArrayList<ApiModels.AddressItem> shippingAddresses = new ArrayList<>();
    public ArrayList<ApiModels.AddressItem> billingAddresses = new ArrayList<>();

    public View addButton;
    public View saveButton;
    public View loadingView;
    public View progressLayout;
    public RecyclerView recyclerView;
    public RecyclerView shippingRecyclerView;
    public RecyclerView billingRecyclerView;
    public View contentLayout;
    public View shippingLayout;
    public View pickupLayout;
    public View shippingTab;
    public View shippingTabIndicator;
    public View pickupTab;
    public View pickupTabIndicator;
    public View sameAddressLayout;
    public View addressListLayout;
    public View webViewLayout;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_choose_adress);
        // Null becomes "", so the equals checks below never meet null and the basket case reads as
        // "".
        from = getIntent().getStringExtra("from") != null ? getIntent().getStringExtra("from") : "";
        source = from;
        customerAccessToken = SessionManager.getCustomerToken();
        accessToken = customerAccessToken;
        addButton = findViewById(R.id.addButton);
        saveButton = findViewById(R.id.saveButton);
        loadingView = findViewById(R.id.progressLayout);
        progressLayout = loadingView;
        recyclerView = findViewById(R.id.recyclerView);
        // Shipping and billing lists are the same RecyclerView.
        shippingRecyclerView = recyclerView;
        billingRecyclerView = recyclerView;
        contentLayout = findViewById(R.id.contentLayout);
        shippingLayout = contentLayout;
        addressListLayout = contentLayout;
        // Pick-up and web view layouts are one container.
        pickupLayout = findViewById(R.id.webViewLayout);
        webViewLayout = pickupLayout;
        sameAddressLayout = findViewById(R.id.sameAddressLayout);
        shippingTab = findViewById(R.id.shippingTab);
        shippingTabIndicator = findViewById(R.id.shippingTabIndicator);
        pickupTab = findViewById(R.id.pickupTab);
        pickupTabIndicator = findViewById(R.id.pickupTabIndicator);
        // Only the shipping tab gets a listener here.
        shippingTab.setOnClickListener(new AddressModeClickListener(this));
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new app.callbacks.AddressWebViewClient(this));
        // From the account no order ships, so there is nothing to save; rows still offer edit and
        // delete.
        saveButton.setVisibility("MY_ACCOUNT".equals(from) ? View.GONE : View.VISIBLE);
        saveButton.setOnClickListener(v -> proceed(""));
        // A new address: the checkout's address form (ButtonClickHandler kind 0).
        addButton.setOnClickListener(new ButtonClickHandler(this, 0));
        // Read once on create; later changes to the app-wide selection are not seen until the
        // screen is recreated.
        selectedAddress = BelritoApplication.instance.selectedAddress;
        selectedAddressItem = selectedAddress;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the address form, opened on top,
        // closes.
        loadAddresses();
    }

    /** Asks the Storefront for the customer's addresses; the list shows them when they arrive. */
    public void loadAddresses() {
        if (customerAccessToken == null) {
            onAddressLoadFailed();
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // Disabled while loading; handleFailure enables it again.
        addButton.setEnabled(false);
        // The customer field's selection is appended as raw GraphQL; first:250 caps the list, so
        // addresses past the 250th are not fetched.
        ApiModels.QueryBuilder query = ApiModels.query(ShopUtils.allContextList(), q -> q.customer(customerAccessToken, customer -> {
            customer.startField("addresses");
            customer.builder.append("(first:250){edges{node{id,formattedArea,company,address1,address2,city,province,"
                    + "country,countryCodeV2,zip,firstName,lastName,name,phone}}}");
        }));
        // AddressListUpdater shows the list that arrives, fading it in.
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(new CustomerAddressesHandler(query, new AddressLoadCallback(this)));
    }

    public void setupShippingList(RecyclerView list, ArrayList<ApiModels.AddressItem> addresses) {
        // A fresh layout manager and adapter on every call, so the whole list is rebound; the
        // adapter keeps the passed list itself, not a copy.
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AddressAdapter(addresses));
    }

    public void setupBillingList(RecyclerView list, ArrayList<ApiModels.AddressItem> addresses) {
        setupShippingList(list, addresses);
    }

    public void onAddressLoadFailed() {
        // handleFailure touches views, so it is posted to the UI thread whatever thread reports
        // the failure.
        runOnUiThread(this::handleFailure);
    }

    /** The list could not be had: an empty list, and adding an address stays possible. */
    public void handleFailure() {
        addButton.setEnabled(true);
        loadingView.setVisibility(View.GONE);
        // An empty adapter replaces any rows shown before, so a failed reload clears the old list.
        setupShippingList(recyclerView, new ArrayList<>());
    }

    /** Goes on with the selected address (the save button), to the checkout's shipping step. */
    public void proceed(String step) {
        // With nothing selected the save button does nothing.
        if (selectedAddressItem == null) {
            return;
        }
        // Written to the application before leaving, so the choice outlives this screen.
        BelritoApplication.instance.selectedAddress = selectedAddressItem;
        continueWithAddress(step);
    }

    /** The address is chosen: back to the review, or on to the checkout's shipping step. */
    public void continueWithAddress(String step) {
        // From the review the caller gets result 200 and this screen closes; from the basket the
        // checkout starts with request code 600. The step argument is not read.
        if ("review".equals(from)) {
            setResult(200, new Intent());
            finish();
            return;
        }
        startActivityForResult(new Intent(this, ShopUtils.getActivityClass("checkout", false)).putExtra("from", "address"), 600);
    }

    /** The embedded checkout page reached a step: the review follows. */
    public void onCheckoutStep(String step) {
        // Whatever step is passed, the review is the one asked for.
        goToStep("review");
    }

    public void goToStep(String step) {
        continueWithAddress(step);
    }

    public void selectTab(View tab, View indicator) {
        // A selected tab is fully opaque with its indicator shown; a deselected one is at half
        // opacity with the indicator hidden but still taking space.
        tab.setAlpha(1f);
        indicator.setVisibility(View.VISIBLE);
    }

    public void deselectTab(View tab, View indicator) {
        tab.setAlpha(0.5f);
        indicator.setVisibility(View.INVISIBLE);
    }

    /** Ends the fade-in of the list: the content is fully shown. */
    public static class FadeInListener extends AnimatorListenerAdapter {
        public final CommonChooseAdressActivity activity;

        public FadeInListener(CommonChooseAdressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Alpha is forced to 1 at the end, so the list is fully opaque however the fade
            // stopped.
            activity.contentLayout.setAlpha(1f);
        }
    }

    /** A failed address step from the account: the screen closes. */
    public static class MyAccountFailureTask implements Runnable {
        public final CommonChooseAdressActivity activity;

        public MyAccountFailureTask(CommonChooseAdressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Same outcome as a failed load: empty list, loader hidden, add enabled.
            activity.handleFailure();
        }
    }

    /** The address rows: the selected one marked; a tap selects it. */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

        public final CommonChooseAdressActivity outer = CommonChooseAdressActivity.this;
        /**
         * Both fields name the enclosing activity.
         */
        public final CommonChooseAdressActivity activity = CommonChooseAdressActivity.this;
        public final ArrayList<ApiModels.AddressItem> addresses;

        public AddressAdapter(ArrayList<ApiModels.AddressItem> addresses) {
            this.addresses = addresses;
        }

        @NonNull
        @Override
        public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AddressViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_address, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
            ApiModels.AddressItem address = addresses.get(position);
            holder.nameText.setText(address.getName());
            // Without a formatted area the text is built, e.g. address1 "5 Main St" and city
            // "Lyon" give "5 Main St, Lyon".
            holder.addressText.setText(address.getFormattedArea() != null ? address.getFormattedArea()
                    : address.getAddress1() + ", " + address.getCity());
            // Compared by id, not by object, so a freshly loaded copy of the chosen address is
            // still marked; a selection without an id marks no row.
            boolean selected = activity.selectedAddressItem != null && activity.selectedAddressItem.getId() != null
                    && activity.selectedAddressItem.getId().equals(address.getId());
            // A null drawable clears the mark on a recycled row that showed one before.
            holder.checkImage.setImageDrawable(selected ? getResources().getDrawable(R.drawable.selected) : null);
            holder.itemView.setOnClickListener(new AddressSelectClickListener(this, holder, address));
            holder.editButton.setOnClickListener(new AddressEditClickListener(this, address));
            // Delete asks first (ActionClickHandler kind 1, AddressDeleteRunnable kind 0).
            holder.deleteButton.setOnClickListener(new ActionClickHandler(this, address, 1));
        }

        @Override
        public int getItemCount() {
            // Follows the list given to the constructor; an empty list shows no rows.
            return addresses.size();
        }

        public class AddressViewHolder extends RecyclerView.ViewHolder {
            public final TextView nameText;
            public final TextView addressText;
            public final ImageView checkImage;
            public final View editButton;
            public final View deleteButton;

            public AddressViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder and reused on each bind.
                nameText = itemView.findViewById(R.id.addressNameTv);
                addressText = itemView.findViewById(R.id.addressTv);
                checkImage = itemView.findViewById(R.id.checkIv);
                editButton = itemView.findViewById(R.id.editButton);
                deleteButton = itemView.findViewById(R.id.deleteButton);
            }
        }
    }
}
