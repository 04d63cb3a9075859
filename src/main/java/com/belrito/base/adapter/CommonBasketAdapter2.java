/*
 * Drives the basket screen's RecyclerView. loadItems turns the application's basket map into a
 * list of row keys (cart item ids, or an EMPTY_BASKET marker), appends marker strings for enabled
 * FAVORITE, RECENTLY_VIEWED and FEATURED config sections, and then notifies the adapter.
 * getItemViewType maps each key to a view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it. Cart rows read a detached CartItem from Realm and wire increment,
 * decrement, quantity dialog, remove and open listeners that receive this adapter, the row
 * position and the item. Favorite and recently viewed rows go through setupWidgetRow, and the
 * featured row starts an asynchronous collection query through getNamedCategory.
 */
package com.belrito.base.adapter;

import com.belrito.R;
import app.resources.TextStyler;
import model.AppConfig;
import model.CartItem;
import model.ConfigSection;
import model.FeatureFlags;
import model.FontWeight;
import model.ImageItem;
import model.MenuItem;
import model.ProductItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionItemClickListener;
import app.callbacks.ExternalLinkClickListener;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.ShopneyProgressBar;

import app.listener.BasketDecrementClickListener;
import app.listener.BasketDialogClickListener;
import app.listener.BasketIncrementClickListener;
import app.listener.BasketRemoveClickListener;

import app.shopify.ApiModels;

import app.shopify.GraphCall;

import app.belrito.query.UiCallback;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.tasks.FeaturedResultCallback;

import org.jetbrains.annotations.NotNull;

import app.shopify2.CategoryProductsTask;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import analytics.ShopUtils;
import analytics.SessionManager;

public class CommonBasketAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate layouts and to load images with Glide, and cast to BelritoBaseActivity in
     * getNamedCategory.
     */
    public Context context;
    /**
     * Row keys in display order: cart item ids (keys of basketQuantities) or one of the marker
     * strings EMPTY_BASKET, FAVORITE, RECENTLY_VIEWED and FEATURED. getItemCount and
     * getItemViewType both read this list.
     */
    public ArrayList<String> items;
    public ShopneyProgressBar progressBar;
    /**
     * loadItems sets this to the application's basketItems map itself, not a copy, so quantities
     * read while binding reflect later changes to that map even before items is rebuilt. Keys are
     * cart item ids and values are their quantities.
     */
    public LinkedHashMap<String, Integer> basketQuantities;
    /**
     * Maps a product id to its previous quantity. When it holds the bound row's product id, the
     * row shows an old-amount notice; when it is null or empty, that notice stays hidden.
     */
    public HashMap<String, Integer> updatedQuantities;
    /**
     * Field initializers run before the constructor body, so the loadItems call in the constructor
     * already sees this value. A null or invalid config limits the list to cart rows or the
     * empty-basket row.
     */
    public AppConfig config = SessionManager.getSettings(Realm.getDefaultInstance()).getConfigValue();

    /**
     * Values returned by getItemViewType. Any key that is not one of the four marker strings
     * counts as a cart item id and gets VIEW_TYPE_NORMAL.
     */
    protected static final int VIEW_TYPE_EMPTY = 0;
    protected static final int VIEW_TYPE_RECENTLY = 1;
    protected static final int VIEW_TYPE_FAVORITE = 2;
    protected static final int VIEW_TYPE_FEATURED = 3;
    protected static final int VIEW_TYPE_NORMAL = 4;

    public CommonBasketAdapter2(Context context,
                                ShopneyProgressBar progressBar) {
        this.progressBar = progressBar;
        this.context = context;
        this.loadItems();
    }

    /**
     * Styles the empty-basket texts and button once, at creation. Their wording, visibility and
     * height are chosen on each bind in onBindViewHolder.
     */
    public static class EmptyBasketHolder extends RecyclerView.ViewHolder{

        public EmptyBasketHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            BelritoTextView noProductTv = itemView.findViewById(R.id.noProductTv);
            TextStyler.apply(FontWeight.MEDIUM, itemView.getContext(), noProductTv, itemView.getContext());

            BelritoTextView noProductInfoTv = itemView.findViewById(R.id.noProductInfoTv);
            TextStyler.apply(FontWeight.DEFAULT, itemView.getContext(), noProductInfoTv, itemView.getContext());

            BelritoTextView noProductBtn = itemView.findViewById(R.id.noProductBtn);
            TextStyler.apply(FontWeight.MEDIUM, itemView.getContext(), noProductBtn, itemView.getContext());
            noProductBtn.setSpacing(0.125f);
        }
    }

    /**
     * Holder for the featured section row. Its title view and the holder itself are handed to
     * FeaturedResultCallback in getNamedCategory.
     */
    public class FeaturedProductHolder extends RecyclerView.ViewHolder{

        public FeaturedProductHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            RecyclerView rv = (RecyclerView) itemView.findViewById(R.id.widgetRv);
        }
    }

    /**
     * Holder for the favorites row; setupWidgetRow fills its widget list during binding.
     */
    public class FavoritesProductsHolder extends RecyclerView.ViewHolder{

        public FavoritesProductsHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            RecyclerView rv = (RecyclerView) itemView.findViewById(R.id.widgetRv);
        }
    }

    /**
     * Holder for the recently viewed row; like the favorites row, it is filled by setupWidgetRow.
     */
    public class RecentlyProductHolder extends RecyclerView.ViewHolder{

        public RecentlyProductHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            RecyclerView rv = (RecyclerView) itemView.findViewById(R.id.widgetRv);
        }
    }

    /**
     * Caches the item_basket views and applies fonts once, so a bind only sets texts, visibility,
     * images and listeners.
     */
    public static class BasketHolder extends RecyclerView.ViewHolder {
        public Context context;
        public LinearLayout root;
        public BelritoTextView storeNameTv;
        public BelritoTextView variantsNameTv;
        public ImageView productImage;
        public BelritoTextView productNameTv;
        public BelritoTextView priceTv;
        public BelritoTextView amountTv;
        public BelritoTextView oldAmountTv;
        public BelritoTextView quantityTv;
        public ImageView minusBtn;
        public ImageView plusBtn;
        public ImageView deleteBtn;

        public BasketHolder(View itemView, Context context) {
            super(itemView);
            // The item_basket root must be a LinearLayout or this cast throws. The open-item
            // listener is attached to this root.
            root = (LinearLayout) itemView;
            variantsNameTv = itemView.findViewById(R.id.productVariantsName);
            productImage = itemView.findViewById(R.id.product_image);
            storeNameTv = itemView.findViewById(R.id.store_name);
            productNameTv = itemView.findViewById(R.id.product_name);
            priceTv = itemView.findViewById(R.id.price);
            amountTv = itemView.findViewById(R.id.amount);
            oldAmountTv = itemView.findViewById(R.id.oldAmount);
            quantityTv = itemView.findViewById(R.id.quantity_tv);
            minusBtn = itemView.findViewById(R.id.minus);
            plusBtn = itemView.findViewById(R.id.plus);
            deleteBtn = itemView.findViewById(R.id.delete);
            this.context = context;

            TextStyler.apply(FontWeight.DEFAULT, context, variantsNameTv, context);
            TextStyler.apply(FontWeight.MEDIUM, context, priceTv, context);
            TextStyler.apply(FontWeight.MEDIUM, context, amountTv, context);
            TextStyler.apply(FontWeight.DEFAULT, context, oldAmountTv, context);
            TextStyler.apply(FontWeight.DEFAULT, context, quantityTv, context);
            TextStyler.apply(FontWeight.MEDIUM, context, productNameTv, context);
            TextStyler.apply(FontWeight.DEFAULT, context, storeNameTv, context);
        }
    }

    /**
     * Filters productList in place, then either shows it as a horizontal BasketWidgetAdapter list
     * or collapses the row. Both callers pass a fresh ArrayList copy, so removals here leave the
     * favorites and recently viewed sources unchanged.
     */
    public final void setupWidgetRow(ArrayList<ProductItem> productList,
                                View itemView) {
        // Hidden products are marked for removal; the contains check keeps a single entry per
        // hidden product.
        ArrayList<ProductItem> elemToRemove = new ArrayList<>();
        for (ProductItem item: productList) {
            if(item.isHidden() && !elemToRemove.contains(item)){
                elemToRemove.add(item);
            }
        }
        // Products whose collection matches an item already in the basket are left out
        if(!this.basketQuantities.isEmpty()){
            for (String cartItemId: this.basketQuantities.keySet()) {
                for (ProductItem item:
                        productList) {
                    // The cart item is looked up again for every product. A cart id with no stored
                    // item yields an empty collection id, so it matches only products whose
                    // collection id is the empty string.
                    CartItem cartItem = SessionManager.findCartItem(Realm.getDefaultInstance(), cartItemId);
                    String collectionId = cartItem != null? cartItem.getCollectionId() : "";
                    if(item.getCollectionId().equals(collectionId)){
                        elemToRemove.add(item);
                    }
                }
            }
        }

        if(!elemToRemove.isEmpty()){
            // removeAll drops every element equal to one in elemToRemove, so duplicates added by
            // the collection loop change nothing.
            productList.removeAll(elemToRemove);
        }

        // When products remain, the row gets a 20dp top margin and its natural height, and its
        // title and list are shown.
        if(productList.size() > 0) {
            ((RecyclerView.LayoutParams) itemView.getLayoutParams()).setMargins(0, ShopUtils.dpToPixels(itemView.getContext(), 20), 0, 0);
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            BasketWidgetAdapter productAdapter = new BasketWidgetAdapter(context, productList);

            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.widgetRv);

            itemView.findViewById(R.id.widgetTitleTv).setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(productAdapter);
        }else{
            // When nothing remains, the row stays in items but is collapsed to zero height, with
            // no margins and a hidden title.
            itemView.getLayoutParams().height = 0;
            itemView.findViewById(R.id.widgetTitleTv).setVisibility(View.GONE);
            ((RecyclerView.LayoutParams) itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
    }

    /** Rebuilds the rows after the basket changed elsewhere (the cart-protection switch). */
    public void refresh() {
        loadItems();
    }

    public void loadItems(){
        this.basketQuantities = BelritoApplication.instance.basketItems;

        items = new ArrayList<>();

        // An empty basket yields the single EMPTY_BASKET row. Otherwise there is one row per cart
        // id, in the map's iteration order.
        if (this.basketQuantities.isEmpty()) {
            items.add("EMPTY_BASKET");
        }else{
            items.addAll(this.basketQuantities.keySet());
        }

        // Without a usable config no section rows are added, and the list holds only the cart rows
        // or the empty-basket marker.
        if (this.config == null || !this.config.isValid()) {
            this.notifyDataSetChanged();
            return;
        }

        // When logged in, section rows are added only while the basket is empty. When logged out,
        // including a null session, they are added after the cart rows whether or not the basket
        // has items.
        if(this.config.getSession() != null && this.config.getSession().isLoggedIn()){
            if(this.basketQuantities.isEmpty() && this.config.getSections() != null && this.config.getSections().size() > 0){
                // Each enabled section adds one marker, in config order. FAVORITE needs stored
                // favorite products, RECENTLY_VIEWED needs a non-empty recently viewed list, and
                // FEATURED has no content check. Two enabled sections of the same type add two
                // rows.
                for(ConfigSection configSection : this.config.getSections()){
                    if(configSection.isEnabled() && configSection.getType() != null &&
                            configSection.getType().equals("FAVORITE") && !(SessionManager.getFavoriteProducts(Realm.getDefaultInstance())).isEmpty()){
                        items.add("FAVORITE");
                    }else if(configSection.isEnabled() && configSection.getType() != null &&
                            configSection.getType().equals("RECENTLY_VIEWED") && !BelritoApplication.instance.getRecentlyViewed().isEmpty()){
                        items.add("RECENTLY_VIEWED");
                    }else if(configSection.isEnabled() && configSection.getType() != null &&
                            configSection.getType().equals("FEATURED")){
                        items.add("FEATURED");
                    }
                }
            }
        }else{
            // Same rules as in the logged-in loop. Example: cart ids [a, b] with enabled sections
            // FEATURED then FAVORITE, and no stored favorites, give rows [a, b, FEATURED].
            if(this.config.getSections() != null && this.config.getSections().size() > 0){
                for(ConfigSection configSection : this.config.getSections()){
                    if(configSection.isEnabled() && configSection.getType() != null &&
                            configSection.getType().equals("FAVORITE") && !(SessionManager.getFavoriteProducts(Realm.getDefaultInstance())).isEmpty()){
                        items.add("FAVORITE");
                    }else if(configSection.isEnabled() && configSection.getType() != null &&
                            configSection.getType().equals("RECENTLY_VIEWED") && !BelritoApplication.instance.getRecentlyViewed().isEmpty()){
                        items.add("RECENTLY_VIEWED");
                    }else if(configSection.isEnabled() && configSection.getType() != null &&
                            configSection.getType().equals("FEATURED")){
                        items.add("FEATURED");
                    }
                }
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Marker strings are compared first; a key that matches none of them is taken to be a cart
        // item id.
        if ("EMPTY_BASKET".equals(items.get(position))) {
            return VIEW_TYPE_EMPTY;
        } else if ("RECENTLY_VIEWED".equals(items.get(position))) {
            return VIEW_TYPE_RECENTLY;
        } else if ("FAVORITE".equals(items.get(position))) {
            return VIEW_TYPE_FAVORITE;
        } else if ("FEATURED".equals(items.get(position))) {
            return VIEW_TYPE_FEATURED;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case VIEW_TYPE_EMPTY:
                itemView = LayoutInflater.from(context).inflate(R.layout.basket_empty_layout, parent, false);
                return new EmptyBasketHolder(itemView);
            // The three section types share basket_widgets_layout and differ only in their holder
            // class; cart rows use item_basket.
            case VIEW_TYPE_FAVORITE:
                itemView = LayoutInflater.from(context).inflate(R.layout.basket_widgets_layout, parent, false);
                return new FavoritesProductsHolder(itemView);
            case VIEW_TYPE_RECENTLY:
                itemView = LayoutInflater.from(context).inflate(R.layout.basket_widgets_layout, parent, false);
                return new RecentlyProductHolder(itemView);
            case VIEW_TYPE_FEATURED:
                itemView = LayoutInflater.from(context).inflate(R.layout.basket_widgets_layout, parent, false);
                return new FeaturedProductHolder(itemView);
            case VIEW_TYPE_NORMAL:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_basket, parent, false);
                return new BasketHolder(itemView, context);
            default:
                return new BasketHolder(itemView,context);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // Switches on the same view type that chose the holder, so each cast below matches the
        // holder built in onCreateViewHolder.
        switch (this.getItemViewType(position)){
            case VIEW_TYPE_EMPTY:
                EmptyBasketHolder basketHolder = (EmptyBasketHolder) holder;
                basketHolder.itemView.findViewById(R.id.noProductLayout).setVisibility(View.VISIBLE);
                if(config != null && config.isValid()){
                    // A size of 1 means the empty marker is the only row, so it fills the screen
                    // and shows the go-shopping button. When section rows follow it, the row
                    // shrinks to its content, uses the widget message, hides the button and shows
                    // a divider.
                    if(this.items.size() == 1){
                        ((BelritoTextView)basketHolder.itemView.findViewById(R.id.noProductTv)).setText(basketHolder.itemView.getContext().getString(R.string.empty_page_title_cart));
                        ((BelritoTextView)basketHolder.itemView.findViewById(R.id.noProductInfoTv)).setText(basketHolder.itemView.getContext().getString(R.string.empty_page_message_cart));
                        basketHolder.itemView.findViewById(R.id.noProductBtn).setVisibility(View.VISIBLE);
                        ((BelritoTextView)basketHolder.itemView.findViewById(R.id.noProductBtn)).setText(basketHolder.itemView.getContext().getString(R.string.cart_button_title_go_shopping));
                        ShopUtils.setViewBackgroundColor(((BelritoTextView)basketHolder.itemView.findViewById(R.id.noProductBtn)), ShopUtils.getPrimaryColor());
                        ((BelritoTextView)basketHolder.itemView.findViewById(R.id.noProductBtn)).setTextColor(ShopUtils.getSecondaryColor());
                        basketHolder.itemView.findViewById(R.id.divider).setVisibility(View.GONE);
                        basketHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }else{
                        ((BelritoTextView)basketHolder.itemView.findViewById(R.id.noProductTv)).setText(basketHolder.itemView.getContext().getString(R.string.empty_page_title_cart));
                        ((BelritoTextView)basketHolder.itemView.findViewById(R.id.noProductInfoTv)).setText(basketHolder.itemView.getContext().getString(R.string.empty_page_message_cart_widget));
                        basketHolder.itemView.findViewById(R.id.noProductBtn).setVisibility(View.GONE);
                        basketHolder.itemView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                        basketHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }else{
                    ((BelritoTextView)basketHolder.itemView.findViewById(R.id.noProductTv)).setText(basketHolder.itemView.getContext().getString(R.string.empty_page_title_cart));
                    ((BelritoTextView)basketHolder.itemView.findViewById(R.id.noProductInfoTv)).setText(basketHolder.itemView.getContext().getString(R.string.empty_page_message_cart));
                    // With an invalid config no section rows can exist, so this uses the same
                    // full-screen layout as the single-row case.
                    basketHolder.itemView.findViewById(R.id.noProductBtn).setVisibility(View.VISIBLE);
                    basketHolder.itemView.findViewById(R.id.divider).setVisibility(View.GONE);
                    ((BelritoTextView)basketHolder.itemView.findViewById(R.id.noProductBtn)).setText(basketHolder.itemView.getContext().getString(R.string.cart_button_title_go_shopping));
                    ShopUtils.setViewBackgroundColor(((BelritoTextView)basketHolder.itemView.findViewById(R.id.noProductBtn)), ShopUtils.getPrimaryColor());
                    ((BelritoTextView)basketHolder.itemView.findViewById(R.id.noProductBtn)).setTextColor(ShopUtils.getSecondaryColor());
                    basketHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                // The click listener is set in every branch, including when the button is hidden.
                basketHolder.itemView.findViewById(R.id.noProductBtn).setOnClickListener(new ExternalLinkClickListener(this, 2));
                break;
            case VIEW_TYPE_FEATURED:
                FeaturedProductHolder featuredProductHolder = (FeaturedProductHolder) holder;
                BelritoTextView txtName = featuredProductHolder.itemView.findViewById(R.id.widgetTitleTv);
                txtName.setFont(context, ShopUtils.getFont(context, FontWeight.MEDIUM.toString()));
                // Cleared first. The title stays empty here, and getNamedCategory passes this view
                // on to the query callback.
                txtName.setText("");

                if(this.config != null && this.config.getSections() != null){
                    String title = "";
                    // The loop keeps the title of the last FEATURED section. A null or empty title
                    // means no query is sent.
                    for(ConfigSection configSection : this.config.getSections()){
                        if("FEATURED".equals(configSection.getType())){
                            title = configSection.getTitle();
                        }
                    }
                    if(!TextUtils.isEmpty(title)) {
                        getNamedCategory(txtName, title, featuredProductHolder);
                    }
                }
                break;
            case VIEW_TYPE_FAVORITE:
                FavoritesProductsHolder favoriteHolder = (FavoritesProductsHolder) holder;
                // Copied into a new list so that setupWidgetRow can remove entries without
                // altering the stored favorites.
                ArrayList<ProductItem> productListFavorite = new ArrayList<>(SessionManager.getFavoriteProducts(Realm.getDefaultInstance()));
                BelritoTextView txtNameFavorite = favoriteHolder.itemView.findViewById(R.id.widgetTitleTv);
                TextStyler.apply(FontWeight.MEDIUM, context, txtNameFavorite, context);
                txtNameFavorite.setText(context.getString(R.string.my_profile_action_button_title_my_favorites));
                // A FAVORITES menu item with a non-empty title overrides the default string; if
                // there are several, the last one wins.
                for (MenuItem menuItem: (SessionManager.getMenuItems(Realm.getDefaultInstance())))  {
                    if("FAVORITES".equals(menuItem.getType()) && !TextUtils.isEmpty(menuItem.getTitle())) {
                        txtNameFavorite.setText(menuItem.getTitle());
                    }
                }
                this.setupWidgetRow(
                        productListFavorite,
                        favoriteHolder.itemView);
                break;
            case VIEW_TYPE_RECENTLY:
                RecentlyProductHolder recentlyHolder = (RecentlyProductHolder) holder;
                ArrayList<ProductItem> productListRecently = new ArrayList<>(BelritoApplication.instance.getRecentlyViewed());
                BelritoTextView txtNameRecently = recentlyHolder.itemView.findViewById(R.id.widgetTitleTv);
                txtNameRecently.setText(context.getString(R.string.my_profile_action_button_title_recently_viewed));
                txtNameRecently.setFont(context, ShopUtils.getFont(context, FontWeight.MEDIUM.toString()));
                // Same override rule as for favorites, matching menu items of type
                // RECENTLY_VIEWED.
                for (MenuItem menuItem: (SessionManager.getMenuItems(Realm.getDefaultInstance())))  {
                    if ("RECENTLY_VIEWED".equals(menuItem.getType()) && !TextUtils.isEmpty(menuItem.getTitle())) {
                        ((BelritoTextView)(((RecentlyProductHolder)holder).itemView.findViewById(R.id.widgetTitleTv))).setText(menuItem.getTitle());
                    }
                }
                this.setupWidgetRow(
                        productListRecently,
                        recentlyHolder.itemView);
                break;
            default:
                BasketHolder basketViewHolder = (BasketHolder) holder;

                CartItem cartItem;
                // The item is copied out of Realm before the instance closes at the end of the try
                // block. The copy stays readable for the rest of the bind and inside the
                // listeners.
                try (Realm realm = Realm.getDefaultInstance()) {
                    cartItem = SessionManager.findCartItem(realm, items.get(position));
                    cartItem = cartItem == null ? null : realm.copyFromRealm(cartItem);
                }
                // Missing items and items in the hidden collection are collapsed to 0 by 0 rather
                // than removed, so items and the row positions stay unchanged.
                if(cartItem == null || cartItem.getCollectionId() != null &&
                        cartItem.getCollectionId().equals(FeatureFlags.getHiddenCollectionId())){
                    basketViewHolder.itemView.getLayoutParams().width = 0;
                    basketViewHolder.itemView.getLayoutParams().height = 0;
                }else{
                    basketViewHolder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    basketViewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    String variantsName = cartItem.getVariantsName();
                    String productTitle = ShopUtils.getProductTitle(cartItem, true, !TextUtils.isEmpty(cartItem.getVariantId()));
                    // Falls back to the default title from settings; if that is null too, the text
                    // view keeps whatever it already showed.
                    if (productTitle != null) {
                        basketViewHolder.storeNameTv.setText(productTitle);
                    } else {
                        String defaultTitle;
                        try (Realm realm = Realm.getDefaultInstance()) {
                            defaultTitle = SessionManager.getSettings(realm).getDefaultTitle();
                        }
                        if (defaultTitle != null) {
                            basketViewHolder.storeNameTv.setText(defaultTitle);
                        }
                    }
                    basketViewHolder.productNameTv.setText(!TextUtils.isEmpty(cartItem.getProductName()) ? cartItem.getProductName() : "");

                    if (TextUtils.isEmpty(variantsName)) {
                        basketViewHolder.variantsNameTv.setVisibility(View.GONE);
                    } else {
                        basketViewHolder.variantsNameTv.setVisibility(View.VISIBLE);
                        basketViewHolder.variantsNameTv.setText(!TextUtils.isEmpty(variantsName) ? variantsName : "");
                    }

                // Everything from here to the listener setup lies inside the visible-row branch,
                // whose closing brace follows the listeners. Collapsed rows therefore get no
                // price, quantity, image or listeners.
                if(cartItem.getPriceValue() != null) {
                    // Presence is checked on getPriceValue, while the text is formatted from
                    // getPriceAmount with the item's currency code.
                    basketViewHolder.priceTv.setText(ShopUtils.formatCurrency(cartItem.getPriceAmount(), cartItem.getCurrencyCode()));
                } else {
                    basketViewHolder.priceTv.setText("");
                }
                // The quantity comes from the live basket map under this row's cart id, not from
                // the CartItem.
                Integer quantity = basketQuantities.get(items.get(position));
                basketViewHolder.amountTv.setText(String.valueOf(quantity.intValue()));
                // updatedQuantities is keyed by product id. Example: it maps the product to 5 and
                // the basket now holds 3, so the basket_quantity_update text gets 5 for its first
                // token and 3 for its second. A current quantity below 1 shows the capitalized
                // sold-out text instead.
                if (this.updatedQuantities != null && this.updatedQuantities.size() > 0) {
                    if (this.updatedQuantities.keySet().contains(cartItem.getProductId())) {
                        basketViewHolder.oldAmountTv.setVisibility(View.VISIBLE);
                        basketViewHolder.oldAmountTv.setText(quantity < 1 ?
                                ShopUtils.capitalizeWords(BelritoApplication.instance.getResources().getString(
                                        R.string.product_list_text_sold_out)) :
                                BelritoApplication.instance.getResources().getString(R.string.basket_quantity_update).replace(
                                        "\u00a3#$", String.valueOf(this.updatedQuantities.get(cartItem.getProductId())))
                                        .replace("$#\u00a3",
                                                String.valueOf(quantity)));
                    } else {
                        basketViewHolder.oldAmountTv.setVisibility(View.GONE);
                    }
                } else {
                    basketViewHolder.oldAmountTv.setVisibility(View.GONE);
                }

                // The first image URL is loaded with Glide, caching the fetched source data and
                // without animation. Items without images show no_product_icon.
                if (cartItem.getImages() != null && cartItem.getImages().size() > 0
                    ) {
                    RequestBuilder<Drawable> imageRequest =
                            Glide.with(context).load(((ImageItem) cartItem.getImages().get(0)).getUrl());
                    imageRequest.diskCacheStrategy(DiskCacheStrategy.DATA);
                    imageRequest.dontAnimate();
                    imageRequest.into(basketViewHolder.productImage);
                } else {
                    Glide.with(context)
                        .load(R.drawable.no_product_icon)
                        .into(basketViewHolder.productImage);
                }

                // Each listener receives the position captured at this bind and the detached
                // CartItem copy; the increment and decrement listeners also receive the holder.
                basketViewHolder.plusBtn.setOnClickListener(new BasketIncrementClickListener(CommonBasketAdapter2.this, position, basketViewHolder, cartItem));
                basketViewHolder.amountTv.setOnClickListener(new BasketDialogClickListener(CommonBasketAdapter2.this, position, cartItem));
                basketViewHolder.minusBtn.setOnClickListener(new BasketDecrementClickListener(CommonBasketAdapter2.this, position, basketViewHolder, cartItem));
                basketViewHolder.root.setOnClickListener(new ActionItemClickListener(CommonBasketAdapter2.this, cartItem, 1));
                basketViewHolder.deleteBtn.setOnClickListener(new BasketRemoveClickListener(CommonBasketAdapter2.this, position, cartItem));
                }
                break;
        }
    }

    /**
     * Queries the collection derived from the featured title. ShopUtils.toCollectionGid builds the
     * id, UiCallback carries it together with the value 5, and CategoryProductsTask runs the
     * enqueued call with the activity and a FeaturedResultCallback that holds this adapter, the
     * title view and the holder.
     */
    private void getNamedCategory(BelritoTextView txtName, String title, FeaturedProductHolder holder) {
        // context must be a BelritoBaseActivity here; any other Context makes this cast throw
        // ClassCastException.
        BelritoBaseActivity action = (BelritoBaseActivity) context;
        String collectionGid = ShopUtils.toCollectionGid(title);
        FeaturedResultCallback callback = new FeaturedResultCallback(this, txtName, holder);

        // The query also carries ShopUtils.getContextList(). The call is only enqueued; nothing
        // here waits for the response, so binding finishes with the title still empty.
        ApiModels.QueryBuilder query = ApiModels.buildQuery(
                ShopUtils.getContextList(),
                new UiCallback(collectionGid, 5));

        ((GraphCall)BelritoApplication.instance
                .getApiRequest()
                .request(query))
                .enqueue(new CategoryProductsTask(query, callback,
                        action));
        return;
    }
}
