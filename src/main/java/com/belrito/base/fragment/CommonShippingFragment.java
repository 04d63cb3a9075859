package com.belrito.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.activity.CommonPickUpActivity;
import com.belrito.base.adapter.LocalPickUpAdapter;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.hbb20.CountryCodePicker;
import com.shopify.graphql.support.ID;

import org.greenrobot.eventbus.EventBus;

import analytics.SessionManager;
import analytics.ShopUtils;
import app.callbacks.ActionClickListener2;
import app.callbacks.ViewClickHandler;
import app.listener.DispatchClickListener;
import app.listener.PlaceArrayAdapter;
import app.listeners.CheckoutWebViewClient;
import app.listeners.SearchSpringResponseListener;
import app.listeners.ShippingResultCallback;
import app.listeners.ShippingAddressCallback;
import app.listeners.ShippingCallbackTask;
import app.shopify2.ResultCallback3;
import io.realm.Realm;
import app.shopify.ApiModels;
import app.shopify2.CustomerAddressCreateCallback;
import app.shopify2.ResultCallback2;
import app.shopify2.ShopifyApi;
import events.ReviewEvent;
import tasks.CustomerMutation;

/**
 * The shipping step of the native checkout (in CommonCheckoutActivity): the address form (with the
 * Places autocomplete of the street, the country picker and the state picker), the shipping / local
 * pick-up tabs with the pick-up locations, and the continue button (ViewClickHandler kind 2),
 * which branches on {@link #checkoutInfo}: edit or create an address of the address book, save a
 * guest's address, or put the address on the checkout and go on to the shipping rates. The
 * address and rate tasks of the first commit read and call the members here.
 */
public class CommonShippingFragment extends BaseFragment {

    public static int REQUEST_CODE;
    public static int requestCode;
    public static int DEFAULT_VALUE;

    /** Where the step was opened from: "addressEdit", "addressCreate", "address" or "review". */
    public static class CheckoutInfo {
        public String from = "";
    }

    /** The e-mail update's callback: ResultHandlerTask reads its fragment. */
    public static class ShippingCallback {
        public final CommonShippingFragment fragment;

        public ShippingCallback(CommonShippingFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** The callback of the checkout load; MultiTaskRunnable reads its fragment. */
    public static class ShippingLoadCallback {
        public final CommonShippingFragment fragment;

        public ShippingLoadCallback(CommonShippingFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** Told of a choice made in the form's state picker; the picker's clear button hands null. */
    public interface SelectionListener {
        void onSelected(@Nullable Object selection);
    }

    /** The state picker's listener: a choice fills the state field, null empties it. */
    public SelectionListener listener = selection ->
            this.stateEditText.setText(selection == null ? "" : String.valueOf(selection));

    public final CheckoutInfo checkoutInfo = new CheckoutInfo();
    public CommonCheckoutActivity parentActivity;
    public Activity activity;
    /** The address being edited, then the one the address tasks saved. */
    public ApiModels.AddressItem address;
    public boolean isGuest;
    public boolean pickUpMode;
    public boolean emailUpdated;
    public String countryCode = "";
    public String countryName = "";
    /** The states of the chosen country (set by {@link #setProvinceAdapter}), or null. */
    public model.ItemPresenter provincePresenter;

    public EditText firstNameInput;
    public EditText lastNameInput;
    public AutoCompleteTextView addressAutoCompleteView;
    public EditText address1Input;
    public EditText address2Input;
    public EditText cityInput;
    public EditText cityEditText;
    public EditText zipInput;
    public EditText zipEditText;
    public EditText stateEditText;
    public EditText companyInput;
    public EditText phoneInput;
    public EditText countryInput;
    public EditText emailInput;
    public CountryCodePicker countryPicker;
    public TextView messageText;
    public TextView continueButton;
    public TextView commonBtnSubmit;

    public View firstTabLayout;
    public View secondTabLayout;
    public View firstTabView;
    public View secondTabView;
    public TextView firstTabLabel;
    public TextView secondTabLabel;
    public View pickUpContainer;
    public RecyclerView pickUpRecyclerView;
    public WebView checkoutWebView;
    public WebView webView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        if (context instanceof CommonCheckoutActivity) {
            parentActivity = (CommonCheckoutActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_shipping, container, false);
        firstNameInput = view.findViewById(R.id.firstNameEt);
        lastNameInput = view.findViewById(R.id.lastNameEt);
        addressAutoCompleteView = view.findViewById(R.id.address1Et);
        address1Input = addressAutoCompleteView;
        address2Input = view.findViewById(R.id.address2Et);
        cityInput = view.findViewById(R.id.cityEt);
        cityEditText = cityInput;
        zipInput = view.findViewById(R.id.zipEt);
        zipEditText = zipInput;
        stateEditText = view.findViewById(R.id.stateEt);
        companyInput = view.findViewById(R.id.companyEt);
        phoneInput = view.findViewById(R.id.phoneEt);
        countryInput = view.findViewById(R.id.countryEt);
        emailInput = view.findViewById(R.id.emailEt);
        countryPicker = view.findViewById(R.id.countryPicker);
        messageText = view.findViewById(R.id.messageTv);
        continueButton = view.findViewById(R.id.continueButton);
        commonBtnSubmit = continueButton;
        firstTabLayout = view.findViewById(R.id.firstTabLayout);
        secondTabLayout = view.findViewById(R.id.secondTabLayout);
        firstTabView = view.findViewById(R.id.firstTabView);
        secondTabView = view.findViewById(R.id.secondTabView);
        firstTabLabel = view.findViewById(R.id.firstTabLabel);
        secondTabLabel = view.findViewById(R.id.secondTabLabel);
        pickUpContainer = secondTabLayout;
        pickUpRecyclerView = view.findViewById(R.id.pickUpRv);
        pickUpRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        pickUpRecyclerView.setAdapter(new LocalPickUpAdapter(getContext()));
        checkoutWebView = view.findViewById(R.id.checkoutWebView);
        webView = checkoutWebView;
        checkoutWebView.setWebViewClient(new CheckoutWebViewClient(this));
        continueButton.setOnClickListener(new ViewClickHandler(this, 2));
        // The pick-up tab (ActionClickListener2 kind 2) shows the pick-up locations and makes
        // continue go on to the pick-up step.
        secondTabLabel.setOnClickListener(new ActionClickListener2(this, 2));
        // The shipping tab undoes it: the address form again, and continue ships.
        firstTabLabel.setOnClickListener(v -> {
            BelritoApplication.instance.deliveryType = 0;
            firstTabLayout.setVisibility(View.VISIBLE);
            secondTabLayout.setVisibility(View.GONE);
            setTabActive(firstTabView, firstTabLabel);
            setTabInactive(secondTabView, secondTabLabel);
        });
        // A country picked on the form brings its states to the state field's picker.
        countryPicker.setOnCountryChangeListener(() ->
                setCountry(countryPicker.getSelectedCountryNameCode(), countryPicker.getSelectedCountryName()));
        setupAddressSuggestions();
        // A country with a list of states picks the state from it (DispatchClickListener kind 1);
        // in any other country the state is typed.
        stateEditText.setOnClickListener(v -> {
            if (provincePresenter != null && !provincePresenter.states.isEmpty()) {
                new DispatchClickListener(this, provincePresenter, 1).onClick(v);
            }
        });

        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        checkoutInfo.from = args.getString("from", "");
        Object edited = args.getSerializable("address");
        if (edited instanceof ApiModels.AddressItem) {
            address = (ApiModels.AddressItem) edited;
        } else if (!"addressCreate".equals(checkoutInfo.from)) {
            address = BelritoApplication.instance.selectedAddress;
        }
        isGuest = !BelritoApplication.instance.loggedIn;
        emailInput.setText(BelritoApplication.instance.preferences.getString("email", ""));
        showAddress(address);
        return view;
    }

    /**
     * The street field suggests addresses as the user types (Google Places); a picked one fills
     * the street, then city, postal code and state.
     */
    public void setupAddressSuggestions() {
        if (!Places.isInitialized()) {
            Places.initialize(getSafeContext().getApplicationContext(), getString(R.string.google_places_api_key));
        }
        PlacesClient placesClient = Places.createClient(getSafeContext());
        addressAutoCompleteView.setAdapter(new PlaceArrayAdapter(activity, getSafeContext(), R.layout.item_place_suggestion,
                placesClient, new SearchSpringResponseListener(this, placesClient)));
    }

    /**
     * Keeps the states of the country just chosen ({@code presenter}) for the state field's picker
     * (DispatchClickListener kind 1 lists them); a country without a list leaves the state typed.
     */
    public void setProvinceAdapter(model.ItemPresenter presenter) {
        provincePresenter = presenter;
    }

    /**
     * The form's country is now {@code code} ({@code name}), from the country picker or a picked
     * place: the country field shows it and the state field picks from its states.
     */
    public void setCountry(String code, String name) {
        countryCode = code != null ? code : "";
        countryName = name != null ? name : "";
        countryInput.setText(countryName);
        setProvinceAdapter(new model.ItemPresenter(getContext(), countryCode.replace("\u0130", "I")));
    }

    /** Fills the form with {@code item}. */
    public void showAddress(ApiModels.AddressItem item) {
        if (item == null) {
            return;
        }
        firstNameInput.setText(item.getFirstName());
        lastNameInput.setText(item.getLastName());
        address1Input.setText(item.getAddress1());
        address2Input.setText(item.getAddress2());
        cityInput.setText(item.getCity());
        zipInput.setText(item.getZip());
        stateEditText.setText(item.getProvince());
        companyInput.setText(item.getCompany());
        phoneInput.setText(item.getPhone());
        countryInput.setText(item.getCountry());
        countryName = item.getCountry() != null ? item.getCountry() : "";
        countryCode = item.getCountryCodeV2() != null ? item.getCountryCodeV2() : "";
        setProvinceAdapter(new model.ItemPresenter(getContext(), countryCode.replace("\u0130", "I")));
    }

    /** The form as the address input of the Storefront mutations. */
    public ApiModels.AddressInput readAddress() {
        return new ApiModels.SessionStore().setFirstName(text(firstNameInput)).setLastName(text(lastNameInput))
                .setAddress1(text(address1Input)).setAddress2(text(address2Input)).setCity(text(cityInput))
                .setZip(text(zipInput)).setProvince(text(stateEditText)).setCompany(text(companyInput))
                .setPhone(text(phoneInput)).setCountry(text(countryInput));
    }

    /** The form's address as the address-save tasks (ShippingSubmitTask, ShippingSubmitTask2) take it. */
    public ApiModels.SessionStore readSessionStore() {
        return (ApiModels.SessionStore) readAddress();
    }

    private static String text(TextView view) {
        return view.getText() == null ? "" : view.getText().toString().trim();
    }

    /** Local pick-up: the pick-up step on the web checkout page. */
    public void continueWithPickup() {
        hideProgress();
        startActivity(new Intent(getActivity(), CommonPickUpActivity.class));
    }

    /** The address is done and the checkout has it: on to the review step. */
    public void onAddressApplied() {
        hideProgress();
        EventBus.getDefault().post(new ReviewEvent("shipping"));
    }

    /**
     * The first rate the checkout offers becomes its shipping line (the review step may pick
     * another); then the review follows.
     */
    public void selectShippingRate(ApiModels.ShippingOption rate) {
        ShopifyApi.submitCheckoutUpdate(rate, onUiThread((success, payload) -> {
            if (success) {
                onShippingOptionSelected(rate);
            } else {
                showMessage(firstMessage(payload));
            }
        }));
    }

    /**
     * Continue (ViewClickHandler kind 2) with the form's address: it goes on the checkout
     * (checkoutShippingAddressUpdateV2); ShippingResultCallback then fetches the rates, of which
     * {@link #selectShippingRate} takes the first.
     */
    public void continueCheckout(String from) {
        ID checkoutId = getCheckoutId();
        if (checkoutId == null) {
            showMessage(null);
            return;
        }
        ShippingResultCallback answer = new ShippingResultCallback(this);
        ShopifyApi.executeRequest(ShopifyApi.buildCheckoutRequest(checkoutId, readAddress()), answer::onResult);
    }

    /** A guest's address is kept for the checkout (and its billing address), then continues. */
    public void saveGuestAddress(String from) {
        BelritoApplication.instance.checkoutManager.setShippingAddress(new ApiModels.AddressItem(readAddressJson()));
        continueCheckout(from);
    }

    /** A signed-in customer's new address joins the address book, is selected and continues. */
    public void createCustomerAddress() {
        createAddress(address -> {
            BelritoApplication.instance.selectedAddress = address;
            continueCheckout(checkoutInfo.from);
        });
    }

    /**
     * From the address book: the form's address goes to ShippingCallbackTask, whose
     * ShippingSubmitTask2 saves it (customerAddressCreate); ShippingUpdateCallback then hands it to
     * ShippingCompleteTask, which tracks it, selects it (or makes it the default address when one
     * is selected already) and closes the screen.
     */
    public void createAddressOnly() {
        try (Realm realm = Realm.getDefaultInstance()) {
            new ShippingCallbackTask(this, readSessionStore(), SessionManager.getCustomerToken(),
                    SessionManager.getUserProfile(realm)).onResult(true, new Object[0]);
        }
    }

    /**
     * From the address book: the form's address goes to ShippingAddressCallback with the customer
     * token (its name and phone slots are the token the update needs); ShippingSubmitTask saves the
     * edit (customerAddressUpdate of {@link #address}), or, signed out, shows the error
     * (FilterRunnable kind 3). AddressShippingCallback (kind 1) hands the answer to
     * ShippingResultTask, which tracks the edit, selects the address and closes the screen.
     */
    public void updateAddressOnly() {
        String token = SessionManager.getCustomerToken();
        try (Realm realm = Realm.getDefaultInstance()) {
            new ShippingAddressCallback(this, token, readSessionStore(), token,
                    SessionManager.getUserProfile(realm)).onResult(true, new Object[0]);
        }
    }

    private void createAddress(java.util.function.Consumer<ApiModels.AddressItem> then) {
        createAddress(onUiThread((success, payload) -> {
            if (success) {
                then.accept((ApiModels.AddressItem) payload[0]);
            } else {
                showMessage(firstMessage(payload));
            }
        }));
    }

    /** Sends the form's address as a new customer address; {@code answer} gets the mutation's result. */
    private void createAddress(ResultCallback3 answer) {
        String token = SessionManager.getCustomerToken();
        ApiModels.AddressInput input = readAddress();
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(ShopUtils.getContextList(), new CustomerMutation(token, input));
        BelritoApplication.instance.graphClient().mutateGraph(mutation).enqueue(new CustomerAddressCreateCallback(mutation, answer));
    }

    /** {@code callback}, run on the UI thread while the fragment is attached. */
    private ResultCallback2 onUiThread(ResultCallback2 callback) {
        return (success, payload) -> {
            Activity host = getActivity();
            if (host != null) {
                host.runOnUiThread(() -> callback.onResult(success, payload));
            }
        };
    }

    private static String firstMessage(Object[] payload) {
        return payload != null && payload.length > 0 && payload[0] != null ? String.valueOf(payload[0]) : null;
    }

    /** The form as a MailingAddress, for the guest's address kept on the device. */
    private com.google.gson.JsonObject readAddressJson() {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("firstName", text(firstNameInput));
        json.addProperty("lastName", text(lastNameInput));
        json.addProperty("address1", text(address1Input));
        json.addProperty("address2", text(address2Input));
        json.addProperty("city", text(cityInput));
        json.addProperty("zip", text(zipInput));
        json.addProperty("province", text(stateEditText));
        json.addProperty("company", text(companyInput));
        json.addProperty("phone", text(phoneInput));
        json.addProperty("country", text(countryInput));
        json.addProperty("countryCodeV2", countryCode);
        return json;
    }

    public void onShippingOptionSelected(ApiModels.ShippingOption rate) {
        BelritoApplication.instance.checkoutInfo = rate == null ? "" : rate.getHandle();
        onAddressApplied();
    }

    /** The checkout the address goes on. */
    public ID getCheckoutId() {
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        return checkout == null ? null : checkout.getId();
    }

    /** A checkout that ships (or already offers rates) needs a rate. */
    public boolean isShippingRequired() {
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        return checkout != null && (Boolean.TRUE.equals(checkout.getRequiresShipping()) || checkout.getAvailableShippingRates() != null);
    }

    /** The delete of an address ended ({@code result} is its message): back to the address list. */
    public void handleShippingResult(String result) {
        hideProgress();
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /** Shows {@code message} under the form and lets the user try again. */
    public void showMessage(String message) {
        hideProgress();
        messageText.setText(message != null ? message : getString(R.string.ann_error_has_occured));
        messageText.setVisibility(View.VISIBLE);
    }

    /** The continue button works again and the checkout's loading overlay hides. */
    public void hideProgress() {
        continueButton.setEnabled(true);
        if (parentActivity != null) {
            parentActivity.progressBar.setVisibility(View.GONE);
        }
    }

    public void setTabActive(View tab, TextView label) {
        tab.setVisibility(View.VISIBLE);
        label.setAlpha(1f);
    }

    public void setTabInactive(View tab, TextView label) {
        tab.setVisibility(View.INVISIBLE);
        label.setAlpha(0.5f);
    }

    public BelritoBaseActivity getHostActivity() {
        return getBaseActivity();
    }

    public Context getHostContext() {
        return getSafeContext();
    }

    public Activity getContextActivity() {
        return getActivity();
    }

    public Context getFragmentContext() {
        return getSafeContext();
    }

    /** The host activity, or the application while the fragment is detached. */
    public Context getSafeContext() {
        return getActivity() != null ? getActivity() : BelritoApplication.instance;
    }
}
