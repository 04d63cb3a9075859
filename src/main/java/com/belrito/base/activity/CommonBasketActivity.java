package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.adapter.CommonBasketAdapter2;
import com.belrito.base.fragment.CheckoutPaymentOptionBottomSheetFragment;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.ShopneyProgressBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import analytics.AnalyticsTracker;
import analytics.DialogHelper;
import analytics.SessionManager;
import analytics.ShopUtils;
import app.callbacks.ActionClickHandler;
import app.callbacks.ActionClickListener2;
import app.callbacks.BasketRequestClickListener;
import app.callbacks.ToolbarClickListener;
import app.callbacks.ViewActionClickListener;
import app.callbacks.ActivityClickListener;
import app.callbacks.BasketCallback;
import app.callbacks.BasketCheckedListener;
import app.callbacks.BasketRefreshCallback;
import app.callbacks.CheckoutCreateTask;
import basket.CheckoutRecreateCallback;
import model.Customer;
import app.callbacks.BasketCloseRunnable;
import app.callbacks.BasketErrorTask;
import app.callbacks.BasketMessageRunnable;
import app.callbacks.BasketUpdateCallback;
import app.callbacks.BasketStatusCallback;
import app.callbacks.ClickActionListener;
import app.callbacks.ItemClickListener;
import app.callbacks.ToolbarClickListener2;
import app.callbacks.UiThreadCallback;
import app.shopify.ApiModels;
import app.shopify2.CheckoutLineItemsReplaceMutation;
import app.shopify2.CheckoutSummaryQuery;
import app.shopify2.DiscountCodeApplier;
import app.shopify2.ResultCallback;
import app.shopify2.ShopifyApi;
import app.shopify2.UpdateLineItemsCallback;
import com.shopify.graphql.support.ID;
import io.realm.Realm;
import model.CartItem;
import model.FeatureFlags;

/**
 * The basket screen: the basket rows of {@link CommonBasketAdapter2} (quantity, delete, open the
 * product, empty state and widget rows), the running total, the discount-code row, the order
 * note, the e-mail row and the checkout buttons. The row listeners and the button listeners of
 * the first commit call back into the members here.
 */
public class CommonBasketActivity extends BelritoBaseActivity {

    /** True while the basket screen is on screen. */
    public static boolean isOpen;
    /** True while a basket update is running; the callbacks clear it when it ends. */
    public static boolean isUpdating;

    public CommonBasketAdapter2 adapter;
    /** The same adapter, under the name the discount callbacks use. */
    public CommonBasketAdapter2 basketAdapter;
    public RecyclerView recyclerView;
    public ShopneyProgressBar progressBar;

    /** The loading overlay, under the three names its callers use. */
    public RelativeLayout progressLayout;
    public RelativeLayout loadingView;
    public RelativeLayout loadingLayout;
    public View discountProgressLayout;
    public View discountErrorLayout;

    /** The checkout buttons, each under both its names. */
    public BelritoTextView checkoutButton;
    public BelritoTextView primaryButton;
    public BelritoTextView secondaryCheckoutButton;
    public BelritoTextView secondaryButton;

    /** The discount / gift card row, under the names its callers use. */
    public LinearLayout inputContainer;
    public LinearLayout inputLayout;
    public LinearLayout discountCodeLayout;
    public LinearLayout discountLayout;
    public EditText inputField;
    public EditText inputEditText;
    public EditText discountCodeInput;
    public EditText discountEditText;
    public BelritoTextView applyDiscountButton;

    /** The discount codes and gift cards on the checkout ({@link #showApplied()}). */
    public LinearLayout appliedLayout;
    public LinearLayout emailLayout;
    public EditText emailEditText;
    public BelritoTextView totalPriceTv;
    public View cartProtectionLayout;
    public TextView cartProtectionText;
    public CheckoutPaymentOptionBottomSheetFragment paymentOptionSheet;
    /** The cart-protection product's variant, when the store offers one. */
    public CartItem selectedItem;
    public CompoundButton cartProtectionSwitch;
    public double totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_basket);
        recyclerView = findViewById(R.id.basketRv);
        progressBar = findViewById(R.id.progressBar);
        progressLayout = findViewById(R.id.progressLayout);
        loadingView = progressLayout;
        loadingLayout = progressLayout;
        discountProgressLayout = progressLayout;
        checkoutButton = findViewById(R.id.checkoutButton);
        primaryButton = checkoutButton;
        secondaryCheckoutButton = findViewById(R.id.secondaryCheckoutButton);
        secondaryButton = secondaryCheckoutButton;
        inputContainer = findViewById(R.id.inputContainer);
        inputLayout = inputContainer;
        discountCodeLayout = inputContainer;
        discountLayout = inputContainer;
        inputField = findViewById(R.id.inputField);
        inputEditText = inputField;
        discountCodeInput = inputField;
        discountEditText = inputField;
        applyDiscountButton = findViewById(R.id.applyDiscountButton);
        appliedLayout = findViewById(R.id.appliedLayout);
        emailLayout = findViewById(R.id.emailLayout);
        emailEditText = findViewById(R.id.emailEditText);
        totalPriceTv = findViewById(R.id.totalPriceTv);
        cartProtectionLayout = findViewById(R.id.cartProtectionLayout);
        cartProtectionText = findViewById(R.id.cartProtectionText);
        cartProtectionSwitch = findViewById(R.id.cartProtectionSwitch);

        adapter = new CommonBasketAdapter2(this, progressBar);
        basketAdapter = adapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.discountCodeButton).setOnClickListener(new ToolbarClickListener2(this, 0));
        applyDiscountButton.setOnClickListener(new ClickActionListener(this, 0));
        findViewById(R.id.emailCloseButton).setOnClickListener(new ViewActionClickListener(this, 0));
        findViewById(R.id.orderNoteButton).setOnClickListener(new ActionClickListener2(this, 0));
        checkoutButton.setOnClickListener(new ActivityClickListener(this, 0));
        secondaryCheckoutButton.setOnClickListener(new ToolbarClickListener(this, 0));
        showCartProtection();
        // A guest is asked for the e-mail the checkout is sent to, unless one is kept already;
        // the secondary checkout button keeps it (ToolbarClickListener), the close button hides
        // the field.
        boolean emailKept = !TextUtils.isEmpty(BelritoApplication.instance.preferences.getString("email", ""));
        emailLayout.setVisibility(BelritoApplication.instance.isLoggedIn() || emailKept ? View.GONE : View.VISIBLE);
        refreshTotals();
    }

    /**
     * Shows the cart-protection row when the store offers a protection product: its switch
     * ({@link BasketCheckedListener}) puts the product into the basket or takes it out.
     */
    public void showCartProtection() {
        selectedItem = FeatureFlags.getCartProtectionProduct();
        if (selectedItem == null) {
            cartProtectionLayout.setVisibility(View.GONE);
            return;
        }
        cartProtectionText.setText(selectedItem.getTitle());
        cartProtectionSwitch.setChecked(BelritoApplication.instance.basketItems.containsKey(selectedItem.getId()));
        cartProtectionSwitch.setOnCheckedChangeListener(new BasketCheckedListener(this));
        cartProtectionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOpen = true;
        refreshBasket();
        endPaidCheckout();
    }

    /**
     * Back on the basket with a checkout (say from the web checkout page, left before its thank-you
     * page): the store is asked whether the checkout has its order yet (isCheckoutComplete), and
     * BasketCloseRunnable ends the basket with the order-success dialog when it has.
     */
    private void endPaidCheckout() {
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        if (checkout == null || checkout.getId() == null) {
            return;
        }
        ShopifyApi.getCheckout(checkout.getId(), (completed, payload) -> runOnUiThread(new BasketCloseRunnable(this, completed)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOpen = false;
    }

    /**
     * Shows or hides the loading overlay (with its spinner), which takes the taps while it shows;
     * the callbacks of the first commit hide it by progressLayout alone.
     */
    public void showLoading(boolean show) {
        progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The basket as the rows last showed it (or as last sent to the checkout). */
    private LinkedHashMap<String, Integer> shownBasket;

    /**
     * Rebuilds the rows from the stored basket and recomputes the total. A row change (quantity,
     * typed quantity, delete) with a checkout in place sends the checkout the basket's lines, so
     * its total, which the screen shows, follows the basket.
     */
    public void refreshBasket() {
        adapter.loadItems();
        refreshTotals();
        boolean changed = shownBasket != null && !shownBasket.equals(BelritoApplication.instance.basketItems);
        shownBasket = new LinkedHashMap<>(BelritoApplication.instance.basketItems);
        if (changed && BelritoApplication.instance.checkout != null && !isUpdating) {
            updateBasket(null, false);
        }
    }

    /** The same as {@link #refreshBasket()}, under the names other callbacks use. */
    public void reloadBasket() {
        refreshBasket();
    }

    public void refreshItems() {
        refreshBasket();
    }

    /** The basket rows whose removal was sent and has not answered yet (ItemRemovalTask drops them). */
    public final ArrayList<String> pendingRemovals = new ArrayList<>();

    /** Shows the totals again once a removal has answered. */
    public void updateViews() {
        refreshSummary();
    }

    public void reloadItems() {
        refreshBasket();
    }

    public void refreshViews() {
        refreshBasket();
    }

    /**
     * Takes the row at {@code position} out of the basket (all of its quantity), tells the
     * trackers and refreshes the screen.
     */
    public void removeItem(int position) {
        String id = adapter.items.get(position);
        Integer quantity = adapter.basketQuantities.remove(id);
        BelritoApplication.instance.saveBasket(adapter.basketQuantities);
        try (Realm realm = Realm.getDefaultInstance()) {
            CartItem item = SessionManager.findCartItem(realm, id);
            if (item != null && quantity != null) {
                AnalyticsTracker.getInstance().trackRemoveFromCart(item.getProductId(), item.getVariantId(), quantity);
            }
        }
        refreshBasket();
    }

    /**
     * The basket total: the checkout's total once a checkout exists, else the sum of each stored
     * row's price times its quantity. The checkout buttons show only while the basket has rows.
     */
    public void refreshTotals() {
        LinkedHashMap<String, Integer> quantities = BelritoApplication.instance.basketItems;
        String currency = null;
        double total = 0;
        try (Realm realm = Realm.getDefaultInstance()) {
            for (String id : quantities.keySet()) {
                CartItem item = SessionManager.findCartItem(realm, id);
                if (item != null && item.getPriceAmount() != null) {
                    total += item.getPriceAmount() * quantities.get(id);
                    currency = item.getCurrencyCode();
                }
            }
        }
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        if (checkout != null && checkout.getTotalPrice() != null && checkout.getTotalPrice().getAmount() != null) {
            total = Double.parseDouble(checkout.getTotalPrice().getAmount());
            currency = checkout.getTotalPrice().getCurrencyCode().toString();
        }
        totalPrice = total;
        boolean empty = quantities.isEmpty();
        totalPriceTv.setText(empty ? "" : ShopUtils.formatCurrency(total, currency));
        checkoutButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        secondaryCheckoutButton.setVisibility(empty || !ShopUtils.isFeatureEnabled() ? View.GONE : View.VISIBLE);
        showApplied();
    }

    /**
     * Lists the discount codes and gift cards on the checkout, each with its remove button: a
     * code's sends checkoutDiscountCodeRemove (BasketRequestClickListener), a gift card's
     * checkoutGiftCardRemoveV2 (ActionClickHandler mode 0).
     */
    public void showApplied() {
        appliedLayout.removeAllViews();
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        if (checkout == null) {
            return;
        }
        if (checkout.getDiscountApplications() != null && checkout.getDiscountApplications().getEdges() != null) {
            for (ApiModels.DiscountApplicationEdge edge : checkout.getDiscountApplications().getEdges()) {
                Object code = edge.getNode().get("code");
                if ("DiscountCodeApplication".equals(edge.getNode().getTypeName()) && code != null) {
                    addApplied(String.valueOf(code), new BasketRequestClickListener(this, String.valueOf(code), "basket"));
                }
            }
        }
        if (checkout.getAppliedGiftCards() != null) {
            for (ApiModels.AppliedGiftCard card : checkout.getAppliedGiftCards()) {
                addApplied(getString(R.string.basket_applied_gift_card, card.getLastCharacters()), new ActionClickHandler(this, card, 0));
            }
        }
    }

    private void addApplied(String text, View.OnClickListener remove) {
        View row = getLayoutInflater().inflate(R.layout.item_basket_applied, appliedLayout, false);
        ((TextView) row.findViewById(R.id.appliedTv)).setText(text);
        row.findViewById(R.id.removeButton).setOnClickListener(remove);
        appliedLayout.addView(row);
    }

    public void updateTotals() {
        refreshTotals();
    }

    public void refreshSummary() {
        refreshTotals();
    }

    /** The applied codes live on the checkout; the total shows their effect. */
    public void refreshDiscounts() {
        refreshTotals();
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /** Applies the first code now; the others wait as pending codes and follow one by one. */
    public void applyDiscountCodes(ArrayList<String> codes, boolean fromWeb) {
        if (codes == null || codes.isEmpty()) {
            return;
        }
        for (String code : codes) {
            BelritoApplication.instance.applyDiscountCode(code, fromWeb);
        }
        applyDiscountCode(codes.get(0), fromWeb);
    }

    /**
     * Sends {@code checkoutDiscountCodeApplyV2} for the current checkout; the answer reaches
     * {@link BasketStatusCallback} and from it DiscountApplyTask on this screen.
     */
    public void applyDiscountCode(String code, boolean fromWeb) {
        BasketStatusCallback callback = new BasketStatusCallback(this, code.toUpperCase(), fromWeb);
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        if (checkout == null || code.trim().isEmpty()) {
            callback.onResult(false, new Object[0]);
            return;
        }
        applyDiscountButton.setEnabled(false);
        discountEditText.setEnabled(false);
        showLoading(true);
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(ShopUtils.allContextList(), m -> {
            m.startField("checkoutDiscountCodeApplyV2");
            m.builder.append("(discountCode:");
            com.shopify.graphql.support.Query.appendQuotedString(m.builder, code.trim());
            m.builder.append(",checkoutId:");
            com.shopify.graphql.support.Query.appendQuotedString(m.builder, checkout.getId().toString());
            m.builder.append("){checkout{");
            new CheckoutSummaryQuery().define(new ApiModels.QueryBuilder2(m.builder));
            m.builder.append("},checkoutUserErrors{code,field,message}}");
        });
        BelritoApplication.instance.graphClient().mutateGraph(mutation)
                .enqueue(new DiscountCodeApplier(mutation, this, callback));
    }

    /**
     * Replaces the checkout's line items with the basket after a discount change. Without a
     * checkout there is nothing to send, and the screen just refreshes. The answer: a line the
     * store refuses is told with its reason and the basket read again (BasketMessageRunnable);
     * otherwise BasketErrorTask refreshes the totals or shows the error.
     */
    public void updateBasket(Object cart, boolean fromWeb) {
        if (BelritoApplication.instance.checkout == null) {
            updateBasket();
            return;
        }
        replaceLineItems((success, payload) -> {
            isUpdating = false;
            String refused = success ? null : userError(payload);
            runOnUiThread(refused != null ? new BasketMessageRunnable(this, refused, true)
                    : new BasketErrorTask(this, success, success ? payload : new Object[0]));
        });
    }

    /**
     * Replaces the checkout's line items with the basket after the cart-protection switch
     * (BasketCheckedListener); BasketUpdateCallback takes the answer: when the store refuses the
     * basket, the protection product leaves it and the row shows no coverage. Without a checkout
     * the screen just refreshes.
     */
    public void updateBasket() {
        if (BelritoApplication.instance.checkout == null) {
            isUpdating = false;
            showLoading(false);
            refreshBasket();
            return;
        }
        BasketUpdateCallback answer = new BasketUpdateCallback(this);
        replaceLineItems((success, payload) -> runOnUiThread(() -> {
            answer.onResult(success, payload);
            if (!success) {
                isUpdating = false;
                showLoading(false);
            }
        }));
    }

    /**
     * Sends {@code checkoutLineItemsReplace} (CheckoutLineItemsReplaceMutation) with a line per
     * basket row of quantity one or more, by the row's variant id; UpdateLineItemsCallback installs
     * the returned checkout and tells {@code answer}, off the UI thread.
     */
    private void replaceLineItems(ResultCallback answer) {
        ArrayList<ApiModels.LineItemInput> lines = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            for (Map.Entry<String, Integer> row : BelritoApplication.instance.basketItems.entrySet()) {
                if (row.getValue() == null || row.getValue() < 1) {
                    continue;
                }
                CartItem item = SessionManager.findCartItem(realm, row.getKey());
                String variantId = item != null && item.getVariantId() != null ? item.getVariantId() : row.getKey();
                lines.add(new ApiModels.LineItemInput(row.getValue(), new ID(variantId)));
            }
        }
        isUpdating = true;
        shownBasket = new LinkedHashMap<>(BelritoApplication.instance.basketItems);
        showLoading(true);
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(ShopUtils.allContextList(),
                new CheckoutLineItemsReplaceMutation(lines));
        BelritoApplication.instance.graphClient().mutateGraph(mutation)
                .enqueue(new UpdateLineItemsCallback(mutation, answer));
    }

    /** The store's reason for refusing an update (UpdateLineItemsCallback's "message"), or null. */
    private static String userError(Object[] payload) {
        if (payload == null || payload.length == 0 || !(payload[0] instanceof Map)) {
            return null;
        }
        Object message = ((Map<?, ?>) payload[0]).get("message");
        return message == null || message.toString().isEmpty() ? null : message.toString();
    }

    /** Whether the checkout a tap started is the web checkout, kept while its checkout is made. */
    public boolean checkoutWeb;

    /**
     * Starts checkout: the web checkout when {@code web}, else the native checkout. A basket with no
     * checkout on the store yet makes it first (createCheckout: CheckoutCreateTask goes on to the
     * guest's checkout, and associates a customer's). A logged-in customer's checkout is first
     * associated with the customer (UiThreadCallback answers).
     */
    public void startCheckout(boolean web) {
        checkoutButton.setEnabled(false);
        secondaryCheckoutButton.setEnabled(false);
        AnalyticsTracker.getInstance().trackOrderFunnel(web ? "Web_Checkout" : "Native");
        if (BelritoApplication.instance.checkout == null && !BelritoApplication.instance.basketItems.isEmpty()) {
            checkoutWeb = web;
            createCheckout(false);
            return;
        }
        if (!TextUtils.isEmpty(SessionManager.getCustomerToken()) && BelritoApplication.instance.checkout != null) {
            showLoading(true);
            UiThreadCallback answer = new UiThreadCallback(new CheckoutResultCallback(this), web);
            ShopifyApi.associateCustomerWithCheckout(answer::onResult);
            return;
        }
        startCheckout(this, web);
    }

    /** Opens the checkout screen that {@code web} names. */
    public static void startCheckout(CommonBasketActivity activity, boolean web) {
        Intent intent = new Intent(activity, ShopUtils.getActivityClass(web ? "webCheckout" : "checkout", false));
        activity.startActivity(intent);
        activity.checkoutButton.setEnabled(true);
        activity.secondaryCheckoutButton.setEnabled(true);
    }

    /** The customer was associated with the checkout: checkout goes on. */
    public static void onCartUpdated(CommonBasketActivity activity, boolean web) {
        startCheckout(activity, web);
    }

    /**
     * Keeps {@code email} for the checkout, then goes on to checkout; with {@code resume}, goes on to
     * the stored checkout {@code emailOrId} that a checkout tap made (the web one when checkoutWeb).
     */
    public void loadCheckout(String emailOrId, boolean resume) {
        if (!resume && BelritoApplication.instance.checkout != null) {
            // The e-mail goes on the checkout first (checkoutEmailUpdateV2); BasketCallback then
            // goes on to checkout, or shows why the store refused it.
            showLoading(true);
            BasketCallback next = new BasketCallback(this, "email", false, emailOrId);
            ShopifyApi.fetchCollectionProducts(emailOrId, (success, payload) -> {
                runOnUiThread(this::endCheckoutStep);
                next.onResult(success, payload);
            });
            return;
        }
        if (!resume) {
            BelritoApplication.instance.saveEmail(emailOrId, true);
        }
        startCheckout(this, resume && checkoutWeb);
    }

    /** A checkout step answered: the loading overlay goes and the checkout buttons work again. */
    private void endCheckoutStep() {
        showLoading(false);
        checkoutButton.setEnabled(true);
        secondaryCheckoutButton.setEnabled(true);
    }

    public void continueCheckout(boolean web) {
        startCheckout(this, web);
    }

    /**
     * The second step of a checkout check (BasketCallback): keeps the e-mail {@code email} the
     * customer typed, then goes on to the checkout that {@code web} names.
     */
    public void continueCheckout(String step, boolean web, String email) {
        if (email != null && !email.isEmpty()) {
            BelritoApplication.instance.saveEmail(email, true);
        }
        continueCheckout(web);
    }

    /** The screen the result dialogs open on. */
    public CommonBasketActivity getCurrentActivity() {
        return this;
    }

    public CommonBasketActivity getActivityContext() {
        return this;
    }

    /** What the OK button of the order-success dialog does: the finished basket closes. */
    public Runnable getSuccessMessage() {
        return this::finish;
    }

    /**
     * Shows {@code message} in a warning dialog; with {@code reload} (an update answered) the
     * loading overlay goes and the basket is read again.
     */
    public void showMessage(String message, boolean reload) {
        new DialogHelper(this).showWarningDialog(message, getString(R.string.button_title_ok), null, false);
        if (reload) {
            // The update that answered with this message is over.
            showLoading(false);
            refreshBasket();
        }
    }

    /** The basket lives on the device: refreshing the cart reads the stored basket again. */
    public void refreshCart() {
        refreshBasket();
    }

    /** Loads the cart {@code cartId} (a stored basket id) and shows it. */
    public void loadCart(String cartId, boolean refresh) {
        refreshBasket();
    }

    /**
     * Makes the basket's checkout on the store from its rows (checkoutCreate, ShopifyApi.updateLineItems);
     * CheckoutCreateTask takes the answer on the UI thread: a guest's stored checkout is resumed,
     * a customer's checkout is associated with the customer, a refusal is shown.
     */
    public void createCheckout(boolean recreate) {
        showLoading(true);
        ShopifyApi.updateLineItems((success, payload) -> runOnUiThread(() -> {
            // The buttons work again whether checkout goes on or the store refused.
            checkoutButton.setEnabled(true);
            secondaryCheckoutButton.setEnabled(true);
            new CheckoutCreateTask(this, success, recreate, payload).run();
        }));
    }

    /**
     * The checkout just made becomes the customer's (checkoutCustomerAssociateV2, with the stored
     * customer's token); CheckoutRefreshRunnable takes the answer through BasketRefreshCallback.
     */
    public void createCustomerCheckout(String customerToken, boolean recreate) {
        ShopifyApi.associateCustomerWithCheckout(new BasketRefreshCallback(this));
    }

    /** The refresh of the checkout failed: the current one is dropped and another made from the basket. */
    public void recreateCheckout(CheckoutRecreateCallback answer) {
        BelritoApplication.instance.resetCheckout();
        ShopifyApi.updateLineItems(answer);
    }

    /** A checkout step is over: the overlay goes and the rows and totals show the checkout. */
    public void updateCheckoutView() {
        showLoading(false);
        refreshBasket();
    }

    /** The customer's cart is the basket kept on the device: it is shown again. */
    public void loadCustomerCart(Customer customer, boolean refresh) {
        refreshBasket();
    }

    /**
     * The answer to an association or a checkout step, passed to the UI thread by
     * UiThreadCallback (BasketResultRunnable reads it under the name CartCallback).
     */
    public static final class CheckoutResultCallback {
        public final CommonBasketActivity activity;

        public CheckoutResultCallback(CommonBasketActivity activity) {
            this.activity = activity;
        }
    }
}
