/*
 * Turns showcase records into filled row views: bindShowcase receives one showcase and a row view
 * already inflated for it, picks a branch by the showcase's type string, and sets titles, spacing,
 * images and click handlers, or shrinks the row to 0×0 when its date range or product availability
 * rules it out. Slider, banner, carousel, grid, circle and recently-viewed rows hand their items
 * to inner pager and RecyclerView adapters, which look products and categories up in the default
 * Realm store each time they bind. Pager pages call onItemClick directly, and the other listeners
 * receive the binder or an adapter whose binder field points back here. The navigation methods
 * read the shared activity and showcaseId, and every bound carousel recycler is kept in
 * recyclerViews.
 */
package analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import app.callbacks.ExecutorProvider;
import app.chat.handlers.MultiActionClickListener;
import app.events.CategorySelectedEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Priority;
import android.graphics.drawable.Drawable;
import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher;
import app.listener.BannerTitleClickListener;
import app.listener.CarouselTitleClickListener;
import app.listener.ItemActionClickListener;
import app.listener.ReorderClickListener;
import app.listener.RewindClickListener;
import app.listener.SeekForwardClickListener;
import app.listener.ShareClickListener;
import model.CategoryModel;
import model.FeatureFlags;
import model.FeaturedItem;
import model.ItemResult;
import model.ProductItem;
import model.ProductItem3;
import model.TextStyle;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Util;
import app.shopify.ApiModels;
import app.shopify2.ShopifyApi;
import com.belrito.R;
import app.ui.FontUtils;
import app.ui.TitleClickListener;
import bundle.BundleBuilder;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonLoyaltyActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.adapter.ShowcaseAdapter;
import com.belrito.base.fragment.BaseFragment;
import com.belrito.base.view.AutoScrollWrapViewPager;
import com.belrito.base.view.CenterZoomLayoutManager;
import com.belrito.base.view.GridSpacingItemDecoration;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.ShopneyCountdownTimer;
import com.belrito.base.view.ViewPagerScroller;
import com.belrito.base.view.WrapViewPager;

import io.realm.Realm;
import io.realm.RealmList;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import io.realm.RealmObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import org.jetbrains.annotations.NotNull;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * One instance serves one set of rows. The activity, the three spacing sizes, the inflation
 * container, showcaseId and origin are fixed by the constructor, while recyclerView and
 * recyclerViews change each time a carousel is bound. Every inner adapter is a non-static inner
 * class, so it reads these spacing fields and calls these navigation methods on the binder that
 * created it.
 */
public class ShowcaseBinder {

    /**
     * Holds the recycler of the carousel bound most recently. bindCarouselVisible overwrites it on
     * every call and then configures it through this field, so after several carousels are bound
     * it refers only to the last one.
     */
    public RecyclerView recyclerView;
    public ShowcaseAdapter showcaseAdapter;
    /**
     * Used to inflate banner items, to start screens and to size items. openCategory and
     * openCategoryWithSort cast it to the app's base activity to swap fragments, so those two
     * paths need an activity of that type.
     */
    public FragmentActivity activity;
    /**
     * Pixel sizes read once from dimension resources and cut to int by the cast. bigSpacing drives
     * most row padding, title offsets and banner gaps. mediumSpacing sets the gaps inside
     * carousel, horizontal and circle items. smallSpacing is read only by the recently-viewed
     * adapter, where it shrinks that row's side gap.
     */
    public int bigSpacing;
    public int mediumSpacing;
    public int smallSpacing;
    /**
     * Every carousel recycler this instance has bound, each listed once. It is public and only
     * filled here.
     */
    public ArrayList<RecyclerView> recyclerViews;
    public List<ProductItem3> items;
    /**
     * Passed as the parent when banner item views are inflated, so their layout params resolve
     * against it. attachToRoot is false, so each banner is then added to the row's own image
     * layout, not to this container.
     */
    public ViewGroup container;
    /**
     * Sent as an extra to the product detail screen and put in the bundle for category screens.
     * openProductDetail leaves the extra out when this is null.
     */
    public String showcaseId;
    /**
     * Compared with "singleShowcase" in bindVideoVisible. A video starts playing on load only when
     * its item asks for it and the origin is exactly that string.
     */
    public String origin;

    /**
     * The activity's resources must hold the three showcase dimensions. getDimension returns a
     * float in pixels and the cast truncates it, so a dimension of 23.6 px is stored as 23.
     */
    public ShowcaseBinder(FragmentActivity activity, ViewGroup container, List<ProductItem3> items, String showcaseId, String origin) {
        this.activity = activity;
        this.bigSpacing = (int) activity.getResources().getDimension(R.dimen.dimen_showcase_big);
        this.mediumSpacing = (int) activity.getResources().getDimension(R.dimen.dimen_showcase_medium);
        this.smallSpacing = (int) activity.getResources().getDimension(R.dimen.dimen_showcase_small);
        new Timer();
        new ArrayList<>();
        this.recyclerViews = new ArrayList<>();
        this.items = items;
        this.container = container;
        this.showcaseId = showcaseId;
        this.origin = origin;
    }

    /**
     * Returns the same viewGroup for every known type and null for an unknown one. Hidden rows are
     * neither removed nor set GONE; their layout params are set to width and height 0, so
     * viewGroup must already carry layout params. The row view must come from the layout that
     * matches the type, since each branch looks up its own child ids and uses what it finds.
     */
    public View bindShowcase(ProductItem3 showcaseItem, ViewGroup viewGroup, boolean hideUnavailable) {
        String type = showcaseItem.getType();
        switch (type) {
            // Banner pagers with a dot indicator are handled by bindBannerWithIndicator, which
            // also decides whether the row is collapsed.
            case "SHOWCASE_BANNER_WITH_INDICATOR": {
                bindBannerWithIndicator(showcaseItem, viewGroup, hideUnavailable);
                return viewGroup;
            }
            case "SLIDER": {
                // The slider collapses when it is outside its date range or, with hideUnavailable,
                // when none of its leading products is in the store; shouldHideShowcase holds the
                // full rule.
                if (shouldHideShowcase(showcaseItem.getItems(), showcaseItem, hideUnavailable)) {
                    viewGroup.getLayoutParams().width = 0;
                    viewGroup.getLayoutParams().height = 0;
                } else {
                    // Row views are recycled, so a row shrunk to 0×0 by an earlier bind gets full
                    // width and wrap-content height back here before it is filled.
                    viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    WrapViewPager viewPager = viewGroup.findViewById(R.id.viewPager);
                    BelritoTextView viewAll = viewGroup.findViewById(R.id.viewAllTv);
                    FontUtils.applyFont(TextStyle.MEDIUM, viewGroup.getContext(), viewAll, viewGroup.getContext());
                    LinearLayout titleLy = viewGroup.findViewById(R.id.itemTitleLy);
                    LinearLayout viewAllLy = viewGroup.findViewById(R.id.viewAllLy);
                    BelritoTextView itemTitle = viewGroup.findViewById(R.id.itemTitleTv);
                    itemTitle.setFont(viewGroup.getContext(), ShopUtils.getFontResourceId(viewGroup.getContext(), TextStyle.MEDIUM.toString()));

                    // The title bar follows isTitleVisible only. An empty title still leaves the
                    // bar visible with blank text; the bar goes away only when the showcase turns
                    // titles off.
                    if (showcaseItem.isTitleVisible()) {
                        titleLy.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(showcaseItem.getTitle())) {
                            itemTitle.setText(showcaseItem.getTitle());
                        } else {
                            itemTitle.setText("");
                        }

                    } else {
                        titleLy.setVisibility(View.GONE);
                    }
                    // The view-all label appears only when the showcase has an action URL, and
                    // only then does a tap on the title bar get a listener; ReorderClickListener
                    // receives this binder, the showcase and the value 2.
                    if (!TextUtils.isEmpty(showcaseItem.getActionUrl())) {
                        viewAllLy.setVisibility(View.VISIBLE);
                        titleLy.setOnClickListener(new ReorderClickListener(this, showcaseItem, 2));
                    } else {
                        viewAllLy.setVisibility(View.GONE);
                    }

                    // Padded sliders push the title bar down by bigSpacing whatever the full-width
                    // flag is; unpadded sliders leave the title margins from the layout.
                    if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                        if (showcaseItem.isFullWidth() != null && showcaseItem.isFullWidth()) {
                            ((RelativeLayout.LayoutParams) titleLy.getLayoutParams()).setMargins(0, bigSpacing, 0, 0);
                        } else {
                            ((RelativeLayout.LayoutParams) titleLy.getLayoutParams()).setMargins(0, bigSpacing, 0, 0);
                        }
                    }

                    Context context = viewGroup.getContext();
                    // The adapter builds its filtered item list once, here, from the showcase's
                    // current items, so products added to or removed from the store afterwards
                    // only show up after the row is bound again.
                    viewPager.setAdapter(new SliderPagerAdapter(context, showcaseItem, hideUnavailable));
                    // Extra width counted twice in the fixed-height formula below: bigSpacing for
                    // padded sliders, 0 otherwise.
                    int pagerScale = 0;
                    if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                        pagerScale = bigSpacing;
                    }
                    // A non-null display mode other than INNER, such as OUTER, sets the pager's
                    // wrapHeight flag and gives the row wrap-content height. INNER and a null mode
                    // get a height computed from the screen width instead.
                    if (showcaseItem.getDisplayMode() != null &&
                            !showcaseItem.getDisplayMode().equalsIgnoreCase("INNER")) {
                        viewPager.wrapHeight = true;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Only padded sliders that are not full width get an inset: bigSpacing on
                        // the left and at the bottom, and at the top too when the title bar is
                        // hidden, since a visible bar already sits above the pager. The right side
                        // stays 0.
                        if (showcaseItem.isPadded() != null &&
                                showcaseItem.isFullWidth() != null && showcaseItem.isPadded() &&
                                !showcaseItem.isFullWidth()) {
                            if (titleLy.getVisibility() == View.VISIBLE) {
                                params.setMargins(bigSpacing, 0, 0, bigSpacing);
                            } else {
                                params.setMargins(bigSpacing, bigSpacing, 0, bigSpacing);
                            }
                        }
                        viewGroup.setLayoutParams(params);
                        // Asks for a new layout pass so the pager measures again with the new
                        // params and the wrapHeight flag.
                        viewPager.requestLayout();
                    } else {
                        LinearLayout.LayoutParams params;
                        if (titleLy.getVisibility() == View.VISIBLE) {
                            // The pager height is 85% of half the widened screen width, the same
                            // formula SliderPagerAdapter uses for OUTER images. On a 1080 px
                            // screen with no padding: (0 + 1080) × 0.85 / 2 = 459 px. With a 40 px
                            // pagerScale: (80 + 1080) × 0.85 / 2 = 493 px.
                            int height = (int) (((pagerScale * 2) + ShopUtils.getScreenWidth(viewGroup.getContext())) * 0.85 / 2.0);
                            // The visible title bar is allowed 48 dp above the pager. At 3x
                            // density that is 144 px, so the 459 px example becomes a 603 px row.
                            height = ShopUtils.dpToPixels(viewGroup.getContext(), 48) + height;
                            params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    height);
                        } else {
                            // Without a title bar only the pager height is used, 459 px in the
                            // example above.
                            int height = (int) (((pagerScale * 2) + ShopUtils.getScreenWidth(viewGroup.getContext())) * 0.85 / 2.0);
                            params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    height);
                        }
                        // The inset rule matches the wrap-height branch: only padded sliders that
                        // are not full width get left and bottom insets, plus a top inset when the
                        // title bar is hidden.
                        if (showcaseItem.isPadded() != null &&
                                showcaseItem.isFullWidth() != null && showcaseItem.isPadded() &&
                                !showcaseItem.isFullWidth()) {
                            if (titleLy.getVisibility() == View.VISIBLE) {
                                params.setMargins(bigSpacing, 0, 0, bigSpacing);
                            } else {
                                params.setMargins(bigSpacing, bigSpacing, 0, bigSpacing);
                            }
                        }
                        viewGroup.setLayoutParams(params);
                    }
                    viewGroup.setFocusable(false);
                }
                return viewGroup;
            }
            case "SHOWCASE_CAROUSEL": {
                bindCarouselVisible(showcaseItem, viewGroup, hideUnavailable);
                return viewGroup;
            }
            // Discount, loyalty and plain banner rows share one layout: each featured item becomes
            // its own banner view, stacked in the row's image layout.
            case "SHOWCASE_DISCOUNT":
            case "SHOWCASE_LOYALTY":
            case "SHOWCASE_BANNER": {
                // Collapsed under the same date-range and availability rule as the other item
                // rows.
                if (shouldHideShowcase(showcaseItem.getItems(), showcaseItem, hideUnavailable)) {
                    viewGroup.getLayoutParams().width = 0;
                    viewGroup.getLayoutParams().height = 0;
                } else {
                    viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    LinearLayout titleLy = viewGroup.findViewById(R.id.itemTitleLy);
                    BelritoTextView viewAll = viewGroup.findViewById(R.id.viewAllTv);
                    FontUtils.applyFont(TextStyle.MEDIUM, viewGroup.getContext(), viewAll, viewGroup.getContext());
                    LinearLayout viewAllLy = viewGroup.findViewById(R.id.viewAllLy);
                    BelritoTextView itemTitle = viewGroup.findViewById(R.id.itemTitleTv);
                    itemTitle.setFont(viewGroup.getContext(), ShopUtils.getFontResourceId(viewGroup.getContext(), TextStyle.MEDIUM.toString()));
                    if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                        // Full-width banners with more than one item drop the row's bottom
                        // padding, since each stacked banner then carries its own bigSpacing
                        // bottom margin. Example: padded, full width, 3 items → bottom padding 0;
                        // the same row with 1 item → bigSpacing. The single & evaluates both
                        // sides, so isFullWidth must be non-null here.
                        int bottomPadding = showcaseItem.isFullWidth().booleanValue()
                                & (showcaseItem.getItems() != null && showcaseItem.getItems().size() > 1) ? 0 : bigSpacing;
                        viewGroup.setPadding(bigSpacing, bigSpacing, bigSpacing, bottomPadding);
                        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) titleLy.getLayoutParams();
                        // Negative side margins of bigSpacing cancel the row's side padding, so
                        // the title bar spans the full row width while the banners stay inset.
                        p.setMargins(-bigSpacing, 0, -bigSpacing, 0);
                    } else {
                        // Unpadded full-width rows with several banners get a bottom padding of
                        // minus bigSpacing, which takes back the bigSpacing bottom margin of the
                        // last stacked banner. Every other unpadded row has no padding, and its
                        // title margins are reset to 0 because recycled params may still hold the
                        // negative values from a padded bind.
                        viewGroup.setPadding(0, 0, 0,
                                showcaseItem.isFullWidth().booleanValue()
                                        & (showcaseItem.getItems() != null && showcaseItem.getItems().size() > 1) ? -bigSpacing : 0);
                        ((LinearLayout.LayoutParams) titleLy.getLayoutParams()).setMargins(0, 0, 0, 0);
                    }
                    if (showcaseItem.isTitleVisible()) {
                        titleLy.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(showcaseItem.getTitle())) {
                            itemTitle.setText(showcaseItem.getTitle());
                        } else {
                            itemTitle.setText("");
                        }
                    } else {
                        titleLy.setVisibility(View.GONE);
                    }
                    // As in the other rows, the view-all label and the title tap depend on a
                    // non-empty action URL. BannerTitleClickListener receives the binder, the
                    // showcase and the value 1.
                    if (!TextUtils.isEmpty(showcaseItem.getActionUrl())) {
                        viewAllLy.setVisibility(View.VISIBLE);
                        titleLy.setOnClickListener(new BannerTitleClickListener(this, showcaseItem, 1));
                    } else {
                        viewAllLy.setVisibility(View.GONE);
                    }
                    LinearLayout imageLy = viewGroup.findViewById(R.id.imageLy);
                    if (imageLy != null) {
                        // A recycled row still holds the banners from its previous bind, so they
                        // are cleared before new ones are added; without this, banners would pile
                        // up on each rebind.
                        imageLy.removeAllViews();
                    }
                    if (showcaseItem.getItems() != null && showcaseItem.getItems().size() > 0) {
                        // Each item is inflated in list order. A product missing from the store is
                        // skipped only when hideUnavailable is set; categories and other types are
                        // always inflated, even when their target is missing.
                        for (FeaturedItem featuredItem : (RealmList<FeaturedItem>) showcaseItem.getItems()) {
                            if ("PRODUCT".equals(featuredItem.getType())) {
                                ProductItem product = RealmStore.findProduct(Realm.getDefaultInstance(), featuredItem.getRefId());
                                if (hideUnavailable && product == null) {
                                    continue;
                                }
                            }
                            View bannerView;
                            // INNER mode uses the inner banner layout; any other mode, including
                            // null, uses the standard one.
                            if (showcaseItem.getDisplayMode() != null && showcaseItem.getDisplayMode().equalsIgnoreCase("INNER")) {
                                bannerView = activity.getLayoutInflater().inflate(R.layout.showcase_banner_inner_layout, container, false);
                            } else {
                                bannerView = activity.getLayoutInflater().inflate(R.layout.showcase_banner_layout, container, false);
                            }
                            if (imageLy != null) {
                                if (shouldHideShowcase(showcaseItem.getItems(), showcaseItem, hideUnavailable)) {
                                    bannerView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                                } else {
                                    bannerView.setLayoutParams(new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                    LinearLayout itemLayout = bannerView.findViewById(R.id.item_layout);
                                    // Full-width rows with more than one banner put a bigSpacing
                                    // gap under each item layout, which is why the row's own
                                    // bottom padding is dropped above.
                                    if (showcaseItem.isFullWidth() != null && showcaseItem.isFullWidth()
                                            && showcaseItem.getItems() != null && showcaseItem.getItems().size() > 1) {
                                        ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
                                        // Copying the current params into new LinearLayout params
                                        // lets setMargins work whatever params type the item
                                        // layout had from inflation.
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutParams);
                                        params.setMargins(0, 0, 0, bigSpacing);
                                        itemLayout.setLayoutParams(params);
                                    }
                                    ImageView itemImage = bannerView.findViewById(R.id.item_img);
                                    BelritoTextView itemTitleTv = bannerView.findViewById(R.id.itemTitleTv);
                                    FrameLayout imageFrame = bannerView.findViewById(R.id.imageRootLy);
                                    BelritoTextView priceTv = bannerView.findViewById(R.id.priceTv);
                                    itemTitleTv.setFont(bannerView.getContext(),
                                            ShopUtils.getFontResourceId(bannerView.getContext(), TextStyle.MEDIUM.toString()));
                                    FontUtils.applyFont(TextStyle.MEDIUM, bannerView.getContext(), priceTv, bannerView.getContext());
                                    LinearLayout bottomLayout = bannerView.findViewById(R.id.buttomLy);
                                    BelritoTextView stockTv = bannerView.findViewById(R.id.stockTv);
                                    FontUtils.applyFont(TextStyle.DEFAULT, bannerView.getContext(), stockTv, bannerView.getContext());
                                    // The image height follows the showcase's image ratio;
                                    // getImageLayoutParams returns FrameLayout params unless the
                                    // image's current params are LinearLayout params, and the cast
                                    // needs the former.
                                    itemImage.setLayoutParams((FrameLayout.LayoutParams) getImageLayoutParams(showcaseItem, itemImage, featuredItem));
                                    String imageLink;
                                    if (featuredItem.getImage() != null && featuredItem.getImage().getUrl() != null) {
                                        imageLink = featuredItem.getImage().getUrl();
                                    } else {
                                        imageLink = null;
                                    }
                                    // An image URL loads at high priority with the original data
                                    // cached on disk and the no-product icon as placeholder and
                                    // error image. Without a URL, the same icon is loaded through
                                    // Glide as the image itself, so the view is filled either way.
                                    if (imageLink != null) {
                                        RequestBuilder<Drawable> request = Glide.with(bannerView.getContext()).load(imageLink);
                                        request.priority(Priority.HIGH);
                                        request.error(R.drawable.no_product_icon).placeholder(R.drawable.no_product_icon);
                                        request.diskCacheStrategy(DiskCacheStrategy.DATA);
                                        request.into(itemImage);
                                    } else {
                                        RequestManager requestManager = Glide.with(bannerView.getContext());
                                        int noProductIcon = R.drawable.no_product_icon;
                                        RequestBuilder<Drawable> request = requestManager.load(noProductIcon);
                                        request.priority(Priority.HIGH);
                                        request.placeholder(noProductIcon);
                                        request.error(noProductIcon);
                                        request.into(itemImage);
                                    }
                                    // Only clickable showcases make the item layout tappable;
                                    // CartClickListener receives the binder, the showcase and this
                                    // item.
                                    if (showcaseItem.isClickable()) {
                                        itemLayout.setOnClickListener(new CartClickListener(this, showcaseItem, featuredItem));
                                    }
                                    bannerView.setFocusable(false);
                                    // Category banners never show price or stock. The bottom bar
                                    // goes away when item titles are off, and a category missing
                                    // from the store leaves the title as the layout inflated it.
                                    if (featuredItem.getType().equals("CATEGORY")) {
                                        CategoryModel category = RealmStore.findCategory(Realm.getDefaultInstance(), featuredItem.getRefId());
                                        if (!showcaseItem.isItemTitleVisible()) {
                                            bottomLayout.setVisibility(View.GONE);
                                        }
                                        priceTv.setVisibility(View.GONE);
                                        stockTv.setVisibility(View.GONE);
                                        if (category != null) {
                                            // The category name is shown only when it is non-empty
                                            // and item titles are on; otherwise the title view is
                                            // hidden.
                                            if (!TextUtils.isEmpty(category.getName()) && showcaseItem.isItemTitleVisible()) {
                                                itemTitleTv.setText(category.getName());
                                            } else {
                                                itemTitleTv.setVisibility(View.GONE);
                                            }
                                        }
                                    } else if (featuredItem.getType().equals("PRODUCT")) {
                                        // The product is looked up again by its reference id. The
                                        // price hides when prices are off, and the whole bottom
                                        // bar goes only when both prices and item titles are off.
                                        ProductItem product = RealmStore.findProduct(Realm.getDefaultInstance(), featuredItem.getRefId());
                                        if (!showcaseItem.isPriceVisible()) {
                                            priceTv.setVisibility(View.GONE);
                                        }
                                        if (!showcaseItem.isPriceVisible() && !showcaseItem.isItemTitleVisible()) {
                                            bottomLayout.setVisibility(View.GONE);
                                        }
                                        if (product != null) {
                                            if (!TextUtils.isEmpty(product.getName()) && showcaseItem.isItemTitleVisible()) {
                                                itemTitleTv.setText(product.getName());
                                            } else {
                                                itemTitleTv.setVisibility(View.GONE);
                                            }
                                            // INNER banners pass the base white colour for both
                                            // colour arguments of the price builder; other modes
                                            // pass null for both and leave colour to the builder.
                                            if (showcaseItem.getDisplayMode() != null && showcaseItem.getDisplayMode().equalsIgnoreCase("INNER")) {
                                                Double price = product.getPrice();
                                                String currency = product.getCurrency();
                                                Resources resources = bannerView.getContext().getResources();
                                                int baseWhite = R.color.base_white;
                                                priceTv.setText(ShopUtils.buildPriceSpannable(price, currency,
                                                        Integer.valueOf(resources.getColor(baseWhite)),
                                                        Integer.valueOf(bannerView.getContext().getResources().getColor(baseWhite)),
                                                        true, false));
                                            } else {
                                                priceTv.setText(ShopUtils.buildPriceSpannable(product.getPrice(), product.getCurrency(), null, null, true, false));
                                            }
                                            // A product counts as sold out when the shop config
                                            // enables sold-out labels and
                                            // ShopUtils.filterVisibleItems keeps no entry of its
                                            // tags. The label is then shown with white text on
                                            // color_39; every other case hides it.
                                            Boolean isSoldOut = RealmStore.findShopConfig(Realm.getDefaultInstance()).getSoldOutEnabled();
                                            if (isSoldOut != null && isSoldOut && ShopUtils.filterVisibleItems(product.getTags()).size() < 1) {
                                                stockTv.setVisibility(View.VISIBLE);
                                                stockTv.setBackgroundColor(bannerView.getContext().getResources().getColor(R.color.color_39));
                                                stockTv.setTextColor(Color.WHITE);
                                                stockTv.setText(BelritoApplication.instance.getResources().getString(
                                                        R.string.product_list_text_sold_out));
                                            } else {
                                                stockTv.setVisibility(View.GONE);
                                            }
                                            // Passes the product and its image frame to the shared
                                            // product image loader with a factor of 1.2. The same
                                            // call uses 1.2 in banner pages, 1 in carousels, 1.0
                                            // in slider pages and 0.6 in circles; the horizontal,
                                            // grid and recently-viewed adapters pass their scale
                                            // field.
                                            ProductImageLoader.Helper.load(product, imageFrame, true, 1.2F);
                                        }
                                    } else {
                                        // Any other type, such as URL, loyalty or discount, shows
                                        // only its own title text: no price or stock, and a
                                        // missing title hides the title view.
                                        stockTv.setVisibility(View.GONE);
                                        if (!TextUtils.isEmpty(featuredItem.getTitle())) {
                                            itemTitleTv.setText(featuredItem.getTitle());
                                        } else {
                                            itemTitleTv.setVisibility(View.GONE);
                                        }
                                        priceTv.setVisibility(View.GONE);
                                        stockTv.setVisibility(View.GONE);
                                        if (!showcaseItem.isItemTitleVisible()) {
                                            bottomLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // Every item that was not skipped above is added to the image
                                // layout, in list order.
                                imageLy.addView(bannerView);
                            }
                        }
                    }
                }
                return viewGroup;
            }
            // Horizontal rows list items side by side in a RecyclerView filled by
            // HorizontalAdapter.
            case "HORIZONTAL_SCROLL": {
                if (shouldHideShowcase(showcaseItem.getItems(), showcaseItem, hideUnavailable)) {
                    viewGroup.getLayoutParams().width = 0;
                    viewGroup.getLayoutParams().height = 0;
                } else {
                    viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (!hideUnavailable) {
                        // With hideUnavailable off and no items at all, the row keeps a fixed 150
                        // dp height instead of wrapping to nothing; in every other case it wraps
                        // its content.
                        if (showcaseItem.getItems().size() < 1) {
                            viewGroup.getLayoutParams().height = ShopUtils.dpToPixels(activity, 150);
                        } else {
                            viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    BelritoTextView viewAll = viewGroup.findViewById(R.id.viewAllTv);
                    FontUtils.applyFont(TextStyle.MEDIUM, viewGroup.getContext(), viewAll, viewGroup.getContext());
                    RecyclerView itemRecycler = viewGroup.findViewById(R.id.itemRecycler);
                    LinearLayout titleLy = viewGroup.findViewById(R.id.itemTitleLy);
                    LinearLayout viewAllLy = viewGroup.findViewById(R.id.viewAllLy);
                    BelritoTextView itemTitle = viewGroup.findViewById(R.id.itemTitleTv);
                    itemTitle.setFont(viewGroup.getContext(), ShopUtils.getFontResourceId(viewGroup.getContext(), TextStyle.MEDIUM.toString()));
                    // Padding is split: the row gets bigSpacing above and below, and the recycler
                    // gets it on the left and right. Unpadded rows keep whatever padding the
                    // layout or a previous bind left.
                    if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                        viewGroup.setPadding(0, bigSpacing, 0, bigSpacing);
                        itemRecycler.setPadding(bigSpacing, 0, bigSpacing, 0);
                    }

                    if (showcaseItem.isTitleVisible()) {
                        titleLy.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(showcaseItem.getTitle())) {
                            itemTitle.setText(showcaseItem.getTitle());
                            FontUtils.applyFont(TextStyle.MEDIUM, viewGroup.getContext(), itemTitle, viewGroup.getContext());
                        } else {
                            itemTitle.setText("");
                        }

                    } else {
                        titleLy.setVisibility(View.GONE);
                    }
                    // ReorderClickListener on the title bar receives the binder, the showcase and
                    // the value 2, the same as in sliders.
                    if (!TextUtils.isEmpty(showcaseItem.getActionUrl())) {
                        viewAllLy.setVisibility(View.VISIBLE);
                        titleLy.setOnClickListener(new ReorderClickListener(this, showcaseItem, 2));
                    } else {
                        viewAllLy.setVisibility(View.GONE);
                    }
                    itemRecycler.setLayoutManager(new LinearLayoutManager(viewGroup.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    // A new adapter is built on every bind, so its filtering and item sizes
                    // reflect the showcase as it is now.
                    itemRecycler.setAdapter(new HorizontalAdapter(activity, showcaseItem, hideUnavailable));
                    itemRecycler.setFocusable(false);
                    // The tag marks recyclers that already carry the swipe guard. Rows are
                    // recycled and bound again, and without this mark each bind would add one more
                    // touch listener to the same recycler.
                    if (itemRecycler.getTag(R.id.itemRecycler) == null) {
                        itemRecycler.setTag(R.id.itemRecycler, Boolean.TRUE);
                        itemRecycler.addOnItemTouchListener(new HorizontalSwipeGuard(this));
                    }
                }
                return viewGroup;
            }
            case "SEARCH_BAR": {
                bindSearchBar(showcaseItem, viewGroup);
                return viewGroup;
            }
            // Grid rows show items in columns; the column count, image scale and cell spacing come
            // from the showcase's size option and flags.
            case "GRID": {
                if (shouldHideShowcase(showcaseItem.getItems(), showcaseItem, hideUnavailable)) {
                    viewGroup.getLayoutParams().width = 0;
                    viewGroup.getLayoutParams().height = 0;
                } else {
                    viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Same placeholder rule as horizontal rows: an empty list with hideUnavailable
                    // off keeps a fixed 150 dp height.
                    if (!hideUnavailable) {
                        if (showcaseItem.getItems().size() < 1) {
                            viewGroup.getLayoutParams().height = ShopUtils.dpToPixels(activity, 150);
                        } else {
                            viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    LinearLayout titleLy = viewGroup.findViewById(R.id.itemTitleLy);
                    BelritoTextView viewAll = viewGroup.findViewById(R.id.viewAllTv);
                    FontUtils.applyFont(TextStyle.MEDIUM, viewGroup.getContext(), viewAll, viewGroup.getContext());
                    LinearLayout viewAllLy = viewGroup.findViewById(R.id.viewAllLy);
                    BelritoTextView itemTitle = viewGroup.findViewById(R.id.itemTitleTv);
                    FontUtils.applyFont(TextStyle.MEDIUM, viewGroup.getContext(), itemTitle, viewGroup.getContext());
                    RecyclerView itemRecycler = viewGroup.findViewById(R.id.itemRecycler);
                    if (showcaseItem.isTitleVisible()) {
                        titleLy.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(showcaseItem.getTitle())) {
                            itemTitle.setText(showcaseItem.getTitle());
                            FontUtils.applyFont(TextStyle.MEDIUM, viewGroup.getContext(), itemTitle, viewGroup.getContext());
                        } else {
                            itemTitle.setText("");
                        }

                    } else {
                        titleLy.setVisibility(View.GONE);
                    }
                    // With an action URL, a title tap goes to FirstItemClickListener with the
                    // binder and the showcase.
                    if (!TextUtils.isEmpty(showcaseItem.getActionUrl())) {
                        viewAllLy.setVisibility(View.VISIBLE);
                        titleLy.setOnClickListener(new FirstItemClickListener(this, showcaseItem));
                    } else {
                        viewAllLy.setVisibility(View.GONE);
                    }

                    // Padded grids push the title bar down by bigSpacing; the cast needs the title
                    // bar to sit in a RelativeLayout.
                    if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) titleLy.getLayoutParams();
                        p.setMargins(0, bigSpacing, 0, 0);
                    }

                    int columns;
                    float scale;
                    // The size option picks columns and image scale: MEDIUM → 3 columns at 0.8,
                    // SMALL → 4 columns at 0.6, anything else, empty or null → 2 columns at 1.
                    if (!TextUtils.isEmpty(showcaseItem.getSizeOption())) {
                        String sizeOption = showcaseItem.getSizeOption();
                        if (sizeOption.equals("MEDIUM")) {
                            columns = 3;
                            scale = 0.8f;
                        } else if (sizeOption.equals("SMALL")) {
                            columns = 4;
                            scale = 0.6f;
                        } else {
                            scale = 1f;
                            columns = 2;
                        }
                    } else {
                        scale = 1f;
                        columns = 2;
                    }
                    itemRecycler.setLayoutManager(new GridLayoutManager(viewGroup.getContext(), columns));
                    // The grid gets its own list. When the first item is a product, every item is
                    // looked up as a product whatever its own type, and with hideUnavailable only
                    // those found are kept. Otherwise all items are copied as they are. A null,
                    // empty or untyped first item leaves the grid empty.
                    RealmList<FeaturedItem> gridItems = new RealmList<>();
                    if (showcaseItem.getItems() != null && showcaseItem.getItems().size() > 0 &&
                            showcaseItem.getItems().get(0) != null
                            && ((FeaturedItem) showcaseItem.getItems().get(0)).getType() != null) {
                        if ("PRODUCT".equals(((FeaturedItem) showcaseItem.getItems().get(0)).getType())) {
                            for (FeaturedItem item : (RealmList<FeaturedItem>) showcaseItem.getItems()) {
                                if (hideUnavailable) {
                                    if (RealmStore.findProduct(Realm.getDefaultInstance(), item.getRefId()) != null) {
                                        gridItems.add(item);
                                    }
                                    continue;
                                }
                                gridItems.add(item);
                            }
                        } else {
                            gridItems.addAll(showcaseItem.getItems());
                        }
                    }
                    int spacing;
                    // Cell spacing depends on how full the last row is. Non-full-width grids whose
                    // item count is not a multiple of the columns get a white background and no
                    // spacing; full rows get the color_107 background with 0.6 dp gaps. Example: 5
                    // items in 2 columns leave a remainder of 1 → spacing 0; 4 items → 0.6 dp.
                    // Full-width grids, or a null flag, use bigSpacing on white.
                    if (showcaseItem.isFullWidth() != null && !showcaseItem.isFullWidth()) {
                        if (gridItems.size() % columns != 0) {
                            itemRecycler.setBackgroundColor(Color.WHITE);
                            spacing = 0;
                        } else {
                            itemRecycler.setBackgroundColor(viewGroup.getResources().getColor(R.color.color_107));
                            spacing = ShopUtils.dpToPixelsFloat(viewGroup.getContext(), 0.6f);
                        }
                    } else {
                        spacing = bigSpacing;
                        itemRecycler.setBackgroundColor(Color.WHITE);
                    }

                    // Padded grids get a bigSpacing margin on all sides of the row. The cast needs
                    // the row to sit directly in a RecyclerView, so its params are RecyclerView
                    // params.
                    if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                        ViewGroup.MarginLayoutParams p = (RecyclerView.LayoutParams) viewGroup.getLayoutParams();
                        p.setMargins(bigSpacing, bigSpacing, bigSpacing, bigSpacing);
                        titleLy.setPadding(0, 0, titleLy.getPaddingRight(),
                                titleLy.getPaddingBottom());
                    } else {
                        // Unpadded grids move the inset into the title bar, bigSpacing on its left
                        // and top, and clear the row margins a padded bind may have left on the
                        // recycled params.
                        titleLy.setPadding(bigSpacing, bigSpacing, titleLy.getPaddingRight(),
                                titleLy.getPaddingBottom());
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewGroup.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                    }

                    // Spacing decorations are used only for full-width grids or grids with
                    // borders. Removing the first existing decoration stops a rebound recycler
                    // from stacking one more on each bind. includeEdge is true only when the grid
                    // is neither full width nor borderless.
                    if (showcaseItem.isFullWidth() || !showcaseItem.isBorderless()) {
                        if (itemRecycler.getItemDecorationCount() > 0) {
                            itemRecycler.removeItemDecorationAt(0);
                        }
                        boolean includeEdge = !showcaseItem.isFullWidth() && !showcaseItem.isBorderless();
                        itemRecycler.addItemDecoration(new GridSpacingItemDecoration(columns, spacing, includeEdge));
                    }
                    // The adapter receives the already filtered list and the spacing chosen above,
                    // and uses both to size cells and borders.
                    itemRecycler.setAdapter(
                            new GridAdapter(activity, showcaseItem, columns, spacing, gridItems, scale));
                    // Nested scrolling is turned off, so the grid does not take part in the
                    // parent's nested scrolling.
                    itemRecycler.setNestedScrollingEnabled(false);
                    itemRecycler.setFocusable(false);
                }
                return viewGroup;
            }
            // Title rows have no items, so only the date range decides whether they show.
            case "TITLE": {
                if (!isShowcaseVisible(showcaseItem)) {
                    viewGroup.getLayoutParams().width = 0;
                    viewGroup.getLayoutParams().height = 0;
                } else {
                    viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    LinearLayout titleLy = viewGroup.findViewById(R.id.titleLy);
                    titleLy.setVisibility(View.VISIBLE);
                    ImageView arrowImage = viewGroup.findViewById(R.id.arraw_view);
                    View space = viewGroup.findViewById(R.id.arrow_space);
                    // With an action URL, the arrow and its spacer show and the whole row is
                    // tappable through MultiActionClickListener with the binder, the showcase and
                    // the value 2.
                    if (!TextUtils.isEmpty(showcaseItem.getActionUrl())) {
                        space.setVisibility(View.VISIBLE);
                        arrowImage.setVisibility(View.VISIBLE);
                        viewGroup.setOnClickListener(new MultiActionClickListener(this, showcaseItem, 2));
                    } else {
                        space.setVisibility(View.GONE);
                        arrowImage.setVisibility(View.GONE);
                    }
                    BelritoTextView title = viewGroup.findViewById(R.id.titleTv);
                    // A null alignment becomes "", which matches neither LEFT nor CENTER and so
                    // ends up right-aligned.
                    String alignment = "";
                    if (showcaseItem.getTitleAlignment() != null) {
                        alignment = showcaseItem.getTitleAlignment();
                    }
                    // LEFT also hides the arrow spacer. CENTER and the right-aligned fallback keep
                    // the spacer as set above.
                    if (alignment.equals("LEFT")) {
                        space.setVisibility(View.GONE);
                        title.setGravity(Gravity.LEFT);
                    } else if (alignment.equals("CENTER")) {
                        title.setGravity(Gravity.CENTER);
                    } else {
                        title.setGravity(Gravity.RIGHT);
                    }
                    // Title rows always use 19 sp text, whatever size the layout gave.
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    title.setFont(viewGroup.getContext(), ShopUtils.getFontResourceId(viewGroup.getContext(), TextStyle.MEDIUM.toString()));
                    // An empty title leaves the text the view already had, which on a recycled row
                    // may be the previous title.
                    if (!TextUtils.isEmpty(showcaseItem.getTitle())) {
                        title.setText(showcaseItem.getTitle());
                    }
                    title.setFocusable(false);
                }
                return viewGroup;
            }
            // Separator rows draw one image between rows, chosen by the separator style.
            case "SEPERATOR": {
                if (!isShowcaseVisible(showcaseItem)) {
                    viewGroup.getLayoutParams().width = 0;
                    viewGroup.getLayoutParams().height = 0;
                } else {
                    viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ImageView separator = viewGroup.findViewById(R.id.imageView);

                    // TYPE1 to TYPE4 map to bundled zigzag, wave, line and dash drawables loaded
                    // through ExecutorProvider.loadImage, CUSTOM loads its image URL, and EMPTY
                    // clears the image. A style that matches nothing, or CUSTOM without a URL,
                    // leaves the image view as it was.
                    if ("TYPE3".equals(showcaseItem.getSeparatorStyle())) {
                        ExecutorProvider.loadImage(R.drawable.line, Glide.with(viewGroup.getContext()),
                                separator);
                    } else if ("TYPE2".equals(showcaseItem.getSeparatorStyle())) {
                        ExecutorProvider.loadImage(R.drawable.wave, Glide.with(viewGroup.getContext()),
                                separator);
                    } else if ("TYPE1".equals(showcaseItem.getSeparatorStyle())) {
                        ExecutorProvider.loadImage(R.drawable.zigzag, Glide.with(viewGroup.getContext()),
                                separator);
                    } else if ("TYPE4".equals(showcaseItem.getSeparatorStyle())) {
                        ExecutorProvider.loadImage(R.drawable.dash, Glide.with(viewGroup.getContext()),
                                separator);
                    } else if ("CUSTOM".equals(showcaseItem.getSeparatorStyle()) && showcaseItem.getCustomSeparatorImage() != null &&
                            showcaseItem.getCustomSeparatorImage().getUrl() != null) {
                        // The custom separator is loaded with the original data cached on disk,
                        // without placeholder or error image.
                        RequestBuilder<Drawable> request = Glide.with(viewGroup.getContext()).load(showcaseItem.getCustomSeparatorImage().getUrl());
                        request.diskCacheStrategy(DiskCacheStrategy.DATA);
                        request.into(separator);
                    } else if ("EMPTY".equals(showcaseItem.getSeparatorStyle())) {
                        separator.setImageDrawable(null);
                    }
                    viewGroup.setFocusable(false);
                }
                return viewGroup;
            }
            case "SHOWCASE_COUNTDOWNTIMER": {
                bindCountDownTimerVisible(showcaseItem, viewGroup, hideUnavailable);
                return viewGroup;
            }
            case "SHOWCASE_VIDEO": {
                bindVideoVisible(showcaseItem, viewGroup, hideUnavailable);
                return viewGroup;
            }
            // Circle rows show round item images side by side; the row sizing matches horizontal
            // rows except for a 130 dp empty placeholder.
            case "CIRCLE": {
                if (shouldHideShowcase(showcaseItem.getItems(), showcaseItem, hideUnavailable)) {
                    viewGroup.getLayoutParams().width = 0;
                    viewGroup.getLayoutParams().height = 0;
                } else {
                    viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (!hideUnavailable) {
                        if (showcaseItem.getItems().size() < 1) {
                            viewGroup.getLayoutParams().height = ShopUtils.dpToPixels(activity, 130);
                        } else {
                            viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    BelritoTextView viewAll = viewGroup.findViewById(R.id.viewAllTv);
                    FontUtils.applyFont(TextStyle.MEDIUM, viewGroup.getContext(), viewAll, viewGroup.getContext());
                    RecyclerView itemRecycler = viewGroup.findViewById(R.id.itemRecycler);
                    LinearLayout titleLy = viewGroup.findViewById(R.id.itemTitleLy);
                    LinearLayout viewAllLy = viewGroup.findViewById(R.id.viewAllLy);
                    BelritoTextView itemTitle = viewGroup.findViewById(R.id.itemTitleTv);
                    // The title font is resolved against the activity here instead of the row's
                    // context.
                    itemTitle.setFont(viewGroup.getContext(), ShopUtils.getFontResourceId(activity, TextStyle.MEDIUM.toString()));
                    if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                        viewGroup.setPadding(0, bigSpacing, 0, bigSpacing);
                        itemRecycler.setPadding(bigSpacing, 0, bigSpacing, 0);
                    }

                    if (showcaseItem.isTitleVisible()) {
                        titleLy.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(showcaseItem.getTitle())) {
                            itemTitle.setText(showcaseItem.getTitle());
                        } else {
                            itemTitle.setText("");
                        }

                    } else {
                        titleLy.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(showcaseItem.getActionUrl())) {
                        viewAllLy.setVisibility(View.VISIBLE);
                        // With an action URL, a title tap goes to DataClickListener with the
                        // binder and the showcase.
                        titleLy.setOnClickListener(new DataClickListener(this, showcaseItem));
                    } else {
                        viewAllLy.setVisibility(View.GONE);
                    }

                    // Nested scrolling is off so this horizontal list does not take part in the
                    // parent's nested scrolling.
                    itemRecycler.setNestedScrollingEnabled(false);
                    itemRecycler.setLayoutManager(new LinearLayoutManager(viewGroup.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    itemRecycler.setAdapter(new CircleAdapter(showcaseItem, hideUnavailable));
                    itemRecycler.setFocusable(false);
                    // The tag check keeps a rebound recycler from gaining a second swipe guard.
                    if (itemRecycler.getTag(R.id.itemRecycler) == null) {
                        itemRecycler.setTag(R.id.itemRecycler, Boolean.TRUE);
                        itemRecycler.addOnItemTouchListener(new HorizontalSwipeGuard(this));
                    }
                }
                return viewGroup;
            }
            // Recently viewed rows are filled from the application's list of recently viewed
            // products, not from the showcase items.
            case "SHOWCASE_RECENTLY_VIEW": {
                if (isShowcaseVisible(showcaseItem)) {
                    BelritoApplication.instance.getRecentlyViewed();
                    // The row shows only inside the date range and with at least one recently
                    // viewed product; every other case reaches the 0×0 collapse after the if.
                    if (BelritoApplication.instance.getRecentlyViewed().size() >= 1) {
                        viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        BelritoTextView viewAll = viewGroup.findViewById(R.id.viewAllTv);
                        FontUtils.applyFont(TextStyle.MEDIUM, viewGroup.getContext(), viewAll, viewGroup.getContext());
                        RecyclerView itemRecycler = viewGroup.findViewById(R.id.itemRecycler);
                        LinearLayout titleLy = viewGroup.findViewById(R.id.itemTitleLy);
                        LinearLayout viewAllLy = viewGroup.findViewById(R.id.viewAllLy);
                        // This row never offers view-all, whatever the action URL.
                        viewAllLy.setVisibility(View.GONE);
                        BelritoTextView itemTitle = viewGroup.findViewById(R.id.itemTitleTv);
                        itemTitle.setFont(viewGroup.getContext(), ShopUtils.getFontResourceId(viewGroup.getContext(), TextStyle.MEDIUM.toString()));
                        if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                            viewGroup.setPadding(0, bigSpacing, 0, bigSpacing);
                            itemRecycler.setPadding(bigSpacing, 0, bigSpacing, 0);
                        }

                        if (showcaseItem.isTitleVisible()) {
                            titleLy.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(showcaseItem.getTitle())) {
                                itemTitle.setText(showcaseItem.getTitle());
                                FontUtils.applyFont(TextStyle.MEDIUM, viewGroup.getContext(), itemTitle, viewGroup.getContext());
                            } else {
                                itemTitle.setText("");
                            }

                        } else {
                            titleLy.setVisibility(View.GONE);
                        }
                        itemRecycler.setLayoutManager(new LinearLayoutManager(viewGroup.getContext(), LinearLayoutManager.HORIZONTAL, false));
                        // The adapter copies at most the first 20 recently viewed products when it
                        // is created.
                        itemRecycler.setAdapter(new RecentlyViewedAdapter(activity, showcaseItem));
                        if (itemRecycler.getTag(R.id.itemRecycler) == null) {
                            itemRecycler.setTag(R.id.itemRecycler, Boolean.TRUE);
                            itemRecycler.addOnItemTouchListener(new HorizontalSwipeGuard(this));
                        }
                        itemRecycler.setFocusable(false);
                        return viewGroup;
                    }
                }
                // Reached when the showcase is out of its date range or nothing has been viewed
                // yet.
                viewGroup.getLayoutParams().width = 0;
                viewGroup.getLayoutParams().height = 0;
                return viewGroup;
            }
            // Types not listed above produce no view; the caller receives null.
            default:
                return null;
        }
    }

    /**
     * Builds new params for an image whose width matches its parent and whose height follows the
     * showcase's image ratio. The params are LinearLayout params when the image already has
     * LinearLayout params and FrameLayout params otherwise, so callers can cast to their parent's
     * type. getImageRatio must be non-null.
     */
    @NotNull
    public final ViewGroup.LayoutParams getImageLayoutParams(ProductItem3 showcaseItem, ImageView img,
                                                             FeaturedItem selectedItem) {
        // The height is screen width / 3 × percentage: VERTICAL_RECTANGLE 4 gives a 3:4 portrait,
        // HORIZONTAL_RECTANGLE 2 a 3:2 landscape, SQUARE 3 a square, and any other ratio keeps 1,
        // a third of the width. On a 1080 px screen: 1440, 720, 1080 and 360 px.
        float percentage = 1;
        if (showcaseItem.getImageRatio().equals("VERTICAL_RECTANGLE")) {
            percentage = 4;
        } else if (showcaseItem.getImageRatio().equals("HORIZONTAL_RECTANGLE")) {
            percentage = 2;
        } else if (showcaseItem.getImageRatio().equals("SQUARE")) {
            percentage = 3;
        } else if (showcaseItem.getImageRatio().equals("AUTO_SCALE")) {
            // AUTO_SCALE without a usable per-item ratio lets the image size itself:
            // adjustViewBounds with fit-centre scaling and wrap-content height.
            if (selectedItem == null || selectedItem.getImage() == null ||
                    TextUtils.isEmpty(selectedItem.getImage().getRatio())) {
                img.setAdjustViewBounds(true);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (img.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    return new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    return new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            } else {
                // With a ratio string r the factor is 3 / r, so the height is screen width / r.
                // Example: a ratio of "1.5" on a 1080 px screen gives 3 / 1.5 = 2 and 360 × 2 =
                // 720 px. A string that is not a number makes parseFloat throw
                // NumberFormatException.
                percentage = 3 / Float.parseFloat(selectedItem.getImage().getRatio());
            }
        }
        ViewGroup.MarginLayoutParams params;
        // The screen width is divided by 3 in integer arithmetic before scaling, so a 1000 px
        // screen gives 333 and HORIZONTAL_RECTANGLE gives 333 × 2 = 666, not 666.67.
        if (img.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ((ShopUtils.getScreenWidth(img.getContext()) / 3) * percentage));
        } else {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ((ShopUtils.getScreenWidth(img.getContext()) / 3) * percentage));
        }
        // Padded showcases replace the params built above: the base comes from
        // ExecutorProvider.computeRatio given bigSpacing, 2, the screen width and 3, and is then
        // multiplied by the same factor.
        if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
            if (img.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (ExecutorProvider.computeRatio(bigSpacing, 2, ShopUtils.getScreenWidth(img.getContext()), 3) * percentage));
            } else {
                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (ExecutorProvider.computeRatio(bigSpacing, 2, ShopUtils.getScreenWidth(img.getContext()), 3) * percentage));
            }
        }
        return params;
    }

    /**
     * Returns the offset the carousel sizing subtracts from 4.0 to get its divisor: default and
     * MEDIUM 2, so the width is divided by 2; LARGE 2.25, divided by 1.75 for larger items; SMALL
     * 1.75, divided by 2.25 for smaller ones. On 1080 px with no padding: 540, 617 and 480 px
     * before spacing is taken off.
     */
    public final double getScaleFactor(ProductItem3 showcaseItem) {
        double scale = 2;
        if (showcaseItem.getSizeOption() != null) {
            switch (showcaseItem.getSizeOption()) {
                case "LARGE":
                    scale = 2.25;
                    break;
                case "SMALL":
                    scale = 1.75;
                    break;
                case "MEDIUM":
                default:
                    break;
            }
        }
        return scale;
    }

    /**
     * Decides whether an item row collapses. Outside the date range it always hides. A null or
     * empty list hides exactly when hideUnavailable is set. A list whose first item is not a
     * product never hides. Otherwise the first stored product among the leading products shows the
     * row; if none is found before a non-product or the end, the row hides when hideUnavailable is
     * set.
     */
    public final boolean shouldHideShowcase(List<FeaturedItem> featuredItems,
                                            ProductItem3 showcaseItem, boolean hideUnavailable) {
        if (!isShowcaseVisible(showcaseItem)) {
            return true;
        }
        if (featuredItems != null) {
            // The cast needs the showcase's list to be a RealmList; any other List type makes it
            // throw ClassCastException.
            RealmList<FeaturedItem> itemList = (RealmList) featuredItems;
            if (itemList.size() >= 1) {
                boolean shouldHide = false;
                // only a leading run of products is checked for availability
                for (FeaturedItem item : itemList) {
                    if (!"PRODUCT".equals(item.getType())) {
                        break;
                    }
                    // One stored product in the leading run is enough to show the row. Example:
                    // [missing product, stored product] → shown; [missing, missing] with
                    // hideUnavailable → hidden; the same list without hideUnavailable → shown.
                    if (RealmStore.findProduct(Realm.getDefaultInstance(), item.getRefId()) != null) {
                        return false;
                    }
                    // Set only after a missing product, so a list that breaks on its very first
                    // item returns false and shows.
                    shouldHide = hideUnavailable;
                }
                return shouldHide;
            }
        }
        // A null list or an empty one lands here.
        return hideUnavailable;
    }

    /**
     * Fills a carousel row: a horizontal RecyclerView with a centre-zoom layout manager, a
     * pager-style snap helper and side padding derived from the screen width and size option.
     * Rebinding the same recycler is expected: the swipe guard is added once, any earlier fling
     * listener is cleared before snapping is attached, and the recycler is listed once.
     */
    public View bindCarouselVisible(ProductItem3 showcaseItem, ViewGroup viewGroup, boolean hideUnavailable) {
        if (shouldHideShowcase(showcaseItem.getItems(), showcaseItem, hideUnavailable)) {
            viewGroup.getLayoutParams().width = 0;
            viewGroup.getLayoutParams().height = 0;
        } else {
            viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Same placeholder rule as horizontal rows: an empty list with hideUnavailable off
            // keeps a fixed 150 dp height.
            if (!hideUnavailable) {
                if (showcaseItem.getItems().size() < 1) {
                    viewGroup.getLayoutParams().height = ShopUtils.dpToPixels(activity, 150);
                } else {
                    viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            } else {
                viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            BelritoTextView viewAll = viewGroup.findViewById(R.id.viewAllTv);
            FontUtils.applyFont(TextStyle.MEDIUM, viewGroup.getContext(), viewAll, viewGroup.getContext());
            // The field, not a local, receives the recycler, so it keeps pointing at this carousel
            // until the next one is bound.
            recyclerView = viewGroup.findViewById(R.id.itemRecycler);
            LinearLayout titleLy = viewGroup.findViewById(R.id.itemTitleLy);
            LinearLayout viewAllLy = viewGroup.findViewById(R.id.viewAllLy);
            BelritoTextView itemTitle = viewGroup.findViewById(R.id.itemTitleTv);
            itemTitle.setFont(viewGroup.getContext(), ShopUtils.getFontResourceId(viewGroup.getContext(), TextStyle.MEDIUM.toString()));
            // Padded carousels get bigSpacing on all four sides, and the title bar's negative side
            // margins cancel the side padding so the bar spans the full width.
            if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                viewGroup.setPadding(bigSpacing, bigSpacing, bigSpacing, bigSpacing);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) titleLy.getLayoutParams();
                p.setMargins(-bigSpacing, 0, -bigSpacing, 0);
            }

            if (showcaseItem.isTitleVisible()) {
                titleLy.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(showcaseItem.getTitle())) {
                    itemTitle.setText(showcaseItem.getTitle());
                    FontUtils.applyFont(TextStyle.MEDIUM, viewGroup.getContext(), itemTitle, viewGroup.getContext());
                } else {
                    itemTitle.setText("");
                }

            } else {
                titleLy.setVisibility(View.GONE);
            }
            // CarouselTitleClickListener receives the binder, the showcase and the value 1 when
            // there is an action URL.
            if (!TextUtils.isEmpty(showcaseItem.getActionUrl())) {
                viewAllLy.setVisibility(View.VISIBLE);
                titleLy.setOnClickListener(new CarouselTitleClickListener(this, showcaseItem, 1));
            } else {
                viewAllLy.setVisibility(View.GONE);
            }
            // lateralPadding = (screen − 2 × bigSpacing) / (4 − scaleFactor) − (2 × 5 dp + spacing
            // / 2). Example: 1080 px screen, 40 px bigSpacing, MEDIUM (2), 5 dp = 15 px, not full
            // width: 1000 / 2 − 30 = 470 px. Full width adds half of mediumSpacing to the
            // deduction. bigSpacing is subtracted here even when the carousel is not padded.
            double scaleFactor = getScaleFactor(showcaseItem);
            int spacing = showcaseItem.isFullWidth() != null && showcaseItem.isFullWidth().booleanValue() ? mediumSpacing : 0;
            int itemSpacing = ShopUtils.dpToPixels(viewGroup.getContext(), 5);
            int lateralPadding = (int) (((ShopUtils.getScreenWidth(viewGroup.getContext())
                    - (bigSpacing * 2)) / (4.0 - scaleFactor)) - ((itemSpacing * 2) + (spacing / 2)));

            // Half of the computed value goes on each side of the recycler, 235 px each in the
            // example above.
            recyclerView.setPadding(lateralPadding / 2, 0, lateralPadding / 2, 0);
            CenterZoomLayoutManager layoutManager = new CenterZoomLayoutManager(viewGroup.getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            if (recyclerView.getTag(R.id.itemRecycler) == null) {
                recyclerView.setTag(R.id.itemRecycler, Boolean.TRUE);
                recyclerView.addOnItemTouchListener(new HorizontalSwipeGuard(this));
            }
            // The adapter is set after the layout manager and the swipe guard, and is rebuilt on
            // each bind from the showcase's current items.
            recyclerView.setAdapter(new CarouselAdapter(activity, showcaseItem, hideUnavailable));

            SnapHelper snapHelper = new PagerSnapHelper();
            // A recycled recycler may still carry the fling listener a previous snap helper
            // installed; attachToRecyclerView throws IllegalStateException when one is already
            // set, so it is cleared first.
            recyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(recyclerView);

            // Starts the carousel on the item at index 1, not the first one.
            if (recyclerView.getAdapter() != null) {
                recyclerView.scrollToPosition(1);
            }
            // Every carousel bound here is appended. Nothing in this class removes entries.
            // A recycled carousel already listed is not appended again.
            if (!recyclerViews.contains(recyclerView)) {
                recyclerViews.add(recyclerView);
            }
        }
        return viewGroup;
    }

    /**
     * Fills a countdown row from the showcase and its first featured item: title, caption,
     * background image, timer margins and a countdown to getCountdownEnd. A showcase without an
     * end time sets the row GONE but keeps full-size params. With hideWhenFinished, a countdown
     * whose end has passed is also collapsed to 0×0.
     */
    public View bindCountDownTimerVisible(ProductItem3 showcaseItem, ViewGroup viewGroup, boolean hideUnavailable) {
        if (shouldHideShowcase(showcaseItem.getItems(), showcaseItem, hideUnavailable)) {
            viewGroup.getLayoutParams().width = 0;
            viewGroup.getLayoutParams().height = 0;
        } else {
            viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout cdTimerLy = viewGroup.findViewById(R.id.cdtimer_layout);
            cdTimerLy.setVisibility(View.VISIBLE);
            ImageView countDownImg = viewGroup.findViewById(R.id.countdown_img);
            BelritoTextView countdownTitleTv = viewGroup.findViewById(R.id.countdownTitleTv);
            BelritoTextView countdownSubtitleTv = viewGroup.findViewById(R.id.countdownSubtitleTv);
            ShopneyCountdownTimer cdTimer = viewGroup.findViewById(R.id.countdownTimer);
            cdTimer.setType(1);
            // hideWhenFinished is handed to the timer only when the showcase sets it; a null value
            // leaves the timer's current setting.
            if (showcaseItem.getHideWhenFinished() != null) {
                cdTimer.setHideWhenFinished(showcaseItem.getHideWhenFinished());
            }

            int fontResourceId = ShopUtils.getFontResourceId(viewGroup.getContext(), TextStyle.MEDIUM.toString());
            countdownTitleTv.setFont(viewGroup.getContext(), fontResourceId);
            countdownSubtitleTv.setFont(viewGroup.getContext(), fontResourceId);
            // The title follows isTitleVisible; an empty title keeps the view visible with blank
            // text.
            if (showcaseItem.isTitleVisible()) {
                countdownTitleTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(showcaseItem.getTitle())) {
                    countdownTitleTv.setText(showcaseItem.getTitle());
                } else {
                    countdownTitleTv.setText("");
                }

            } else {
                countdownTitleTv.setVisibility(View.GONE);
            }
            // The subtitle is the first item's caption and follows isItemTitleVisible, not
            // isTitleVisible.
            if (showcaseItem.isItemTitleVisible()) {
                countdownSubtitleTv.setVisibility(View.VISIBLE);
                if (showcaseItem.getItems() != null && showcaseItem.getItems().size() > 0 &&
                        !TextUtils.isEmpty(((FeaturedItem) showcaseItem.getItems().get(0)).getCaption())) {
                    countdownSubtitleTv.setText(((FeaturedItem) showcaseItem.getItems().get(0)).getCaption());
                } else {
                    countdownSubtitleTv.setText("");
                }

            } else {
                countdownSubtitleTv.setVisibility(View.GONE);
            }

            if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                viewGroup.setPadding(bigSpacing, bigSpacing, bigSpacing, bigSpacing);
            }

            // Everything below reads the first featured item; its background image, not its main
            // image, fills the row.
            FeaturedItem selectedItem = (FeaturedItem) showcaseItem.getItems().get(0);
            // The cast needs the countdown image to sit in a LinearLayout, so getImageLayoutParams
            // returns LinearLayout params.
            countDownImg.setLayoutParams((LinearLayout.LayoutParams)
                    getImageLayoutParams(showcaseItem, countDownImg, selectedItem));

            // Stays null unless the showcase hides itself when finished; the timer then receives a
            // null listener.
            RefreshCallback finishListener = null;
            String url;
            if (selectedItem != null && selectedItem.getBackgroundImage() != null &&
                    selectedItem.getBackgroundImage().getUrl() != null) {
                url = selectedItem.getBackgroundImage().getUrl();
            } else {
                url = null;
            }

            // A background URL loads at high priority with the no-product icon as placeholder and
            // error image; without one the image is hidden, which also changes the timer's top
            // margin below.
            if (url != null) {
                countDownImg.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> request = Glide.with(viewGroup.getContext()).load(url);
                request.priority(Priority.HIGH);
                request.error(R.drawable.no_product_icon).placeholder(R.drawable.no_product_icon);
                request.diskCacheStrategy(DiskCacheStrategy.DATA);
                request.into(countDownImg);
            } else {
                countDownImg.setVisibility(View.GONE);
            }

            // Clickable countdowns make the whole row tappable through FirstItemClickListener.
            if (showcaseItem.isClickable()) {
                viewGroup.setOnClickListener(new FirstItemClickListener(this, showcaseItem));
            }

            // The timer's top margin is 0 only when the image is gone and the title shows, since
            // the title then already sits directly above the timer. In every other case it is
            // bigSpacing.
            if (countDownImg.getVisibility() == View.GONE && countdownTitleTv.getVisibility() == View.VISIBLE) {
                ((LinearLayout.LayoutParams) cdTimer.getLayoutParams()).topMargin = 0;
            } else {
                ((LinearLayout.LayoutParams) cdTimer.getLayoutParams()).topMargin = bigSpacing;
            }
            // The bottom margin is 0 while the subtitle shows under the timer and bigSpacing when
            // it is hidden.
            if (countdownSubtitleTv.getVisibility() == View.VISIBLE) {
                ((LinearLayout.LayoutParams) cdTimer.getLayoutParams()).bottomMargin = 0;
            } else {
                ((LinearLayout.LayoutParams) cdTimer.getLayoutParams()).bottomMargin = bigSpacing;
            }
            if (showcaseItem.getCountdownEnd() != null) {
                viewGroup.setVisibility(View.VISIBLE);
                if (showcaseItem.getHideWhenFinished() != null && showcaseItem.getHideWhenFinished()) {
                    // A time difference of zero or less means the end time has passed: the row is
                    // hidden and collapsed, its texts hidden and its margins zeroed. The timer is
                    // still set up and started below.
                    if (ShopUtils.getTimeDifference(showcaseItem.getCountdownEnd()) <= 0L) {
                        viewGroup.setVisibility(View.GONE);
                        viewGroup.getLayoutParams().height = 0;
                        viewGroup.getLayoutParams().width = 0;
                        countdownTitleTv.setVisibility(View.GONE);
                        countdownSubtitleTv.setVisibility(View.GONE);
                        ((LinearLayout.LayoutParams) countDownImg.getLayoutParams()).setMargins(0,
                                0, 0, 0);
                        ((LinearLayout.LayoutParams) cdTimer.getLayoutParams()).setMargins(
                                0, 0, 0, 0);
                    }
                    // RefreshCallback receives the binder, the row and the timer layout, and
                    // becomes the timer's listener.
                    finishListener = new RefreshCallback(this, viewGroup, cdTimerLy);
                }

                if (showcaseItem.getCountdownColor() != null) {
                    cdTimer.setTextColor(showcaseItem.getCountdownColor());
                }
                cdTimer.setCountdownTimerListener(finishListener);
                // The timer counts towards the showcase's end time; colour and listener are set
                // before it starts.
                cdTimer.startCountdown(showcaseItem.getCountdownEnd());
            } else {
                viewGroup.setVisibility(View.GONE);
            }
        }
        return viewGroup;
    }

    /**
     * Search rows have no items, so only the date range decides whether they show. getSearchStyle
     * must be non-null, because equals is called on it.
     */
    public View bindSearchBar(ProductItem3 showcaseItem, ViewGroup viewGroup) {
        if (!isShowcaseVisible(showcaseItem)) {
            viewGroup.getLayoutParams().width = 0;
            viewGroup.getLayoutParams().height = 0;
        } else {
            viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            BelritoTextView search = viewGroup.findViewById(R.id.searchView);
            search.setVisibility(View.VISIBLE);
            ImageView scan = viewGroup.findViewById(R.id.barcodeIv);

            // TYPE1 gives the square-corner background, TYPE2 the rounded one, and any other style
            // the ellipse one.
            if (showcaseItem.getSearchStyle().equals("TYPE1")) {
                search.setBackground(viewGroup.getContext().getResources().
                        getDrawable(R.drawable.search_view_square_corner_bg));
            } else if (showcaseItem.getSearchStyle().equals("TYPE2")) {
                search.setBackground(viewGroup.getContext().getResources().
                        getDrawable(R.drawable.search_view_rounded_corner_bg));
            } else {
                search.setBackground(viewGroup.getContext().getResources().
                        getDrawable(R.drawable.search_view_ellipse_corner_bg));
            }
            search.setFont(viewGroup.getContext(),
                    ShopUtils.getFontResourceId(viewGroup.getContext(), TextStyle.MEDIUM.toString()));
            // ShowcaseClickHandler receives the row, the showcase and the value 1.
            search.setOnClickListener(new ShowcaseClickHandler(viewGroup, showcaseItem, 1));
            viewGroup.setFocusable(false);
            // The scan icon shows only when the stored settings enable barcodes and the feature
            // flag does not disable them. Its click listener is attached either way.
            scan.setVisibility(!RealmStore.findSettings(Realm.getDefaultInstance()).getBarcodeEnabled().booleanValue()
                    || FeatureFlags.isBarcodeDisabled() ? View.GONE : View.VISIBLE);
            scan.setOnClickListener(new ScanClickListener(viewGroup, showcaseItem));
        }
        return viewGroup;
    }

    /**
     * Fills a video row: on each bind a new player is built and attached to the row's PlayerView,
     * sized from the first item's aspect ratio, with autoplay, looping, controls, resizing and
     * mute taken from the item's flags.
     */
    public View bindVideoVisible(ProductItem3 showcaseItem, ViewGroup viewGroup, boolean hideUnavailable) {
        if (shouldHideShowcase(showcaseItem.getItems(), showcaseItem, hideUnavailable)) {
            viewGroup.getLayoutParams().width = 0;
            viewGroup.getLayoutParams().height = 0;
        } else {
            viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Only the first featured item is played; its title, image, link and flags drive the
            // whole row.
            FeaturedItem featuredItem = (FeaturedItem) showcaseItem.getItems().get(0);
            LinearLayout titleLy = viewGroup.findViewById(R.id.itemTitleLy);
            BelritoTextView itemTitle = viewGroup.findViewById(R.id.itemTitleTv);
            BelritoTextView actionTitle = viewGroup.findViewById(R.id.action_title_tv);
            LinearLayout viewAllLy = viewGroup.findViewById(R.id.viewAllLy);
            viewAllLy.setVisibility(View.GONE);
            PlayerView player = viewGroup.findViewById(R.id.showcase_video_player);
            ImageView playButton = viewGroup.findViewById(R.id.play_button);
            // These views are looked up inside the player view's own layout, not the row layout.
            RelativeLayout controlContainer = player.findViewById(R.id.controller_container);
            ImageView thumbnailView = player.findViewById(R.id.showcase_video_player_thumbnail);
            ImageView muteToggle = player.findViewById(R.id.exo_volume_icon);
            ImageView restartButton = player.findViewById(R.id.exo_restart_btn);
            BelritoTextView videoDuration = player.findViewById(R.id.exo_duration);
            BelritoTextView currTime = player.findViewById(R.id.exo_position);
            ImageView exoFFWD = player.findViewById(R.id.exo_ffwd);
            ImageView exoREW = player.findViewById(R.id.exo_rew);
            LinearLayout playerLayout = viewGroup.findViewById(R.id.player_layout);

            // Every bind starts with thumbnail and play button visible; the playback listener
            // hides them once playback starts.
            thumbnailView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);

            videoDuration.setFont(viewGroup.getContext(),
                    ShopUtils.getFontResourceId(viewGroup.getContext(), TextStyle.MEDIUM.toString()));
            currTime.setFont(viewGroup.getContext(),
                    ShopUtils.getFontResourceId(viewGroup.getContext(), TextStyle.MEDIUM.toString()));
            itemTitle.setFont(viewGroup.getContext(),
                    ShopUtils.getFontResourceId(viewGroup.getContext(), TextStyle.MEDIUM.toString()));
            actionTitle.setFont(viewGroup.getContext(),
                    ShopUtils.getFontResourceId(viewGroup.getContext(), TextStyle.DEFAULT.toString()));

            // The action title below the video shows the item's title and follows
            // isItemTitleVisible.
            if (showcaseItem.isItemTitleVisible()) {
                actionTitle.setVisibility(View.VISIBLE);
                if (featuredItem != null) {
                    actionTitle.setText(featuredItem.getTitle());
                } else {
                    actionTitle.setText("");
                }
            } else {
                actionTitle.setVisibility(View.GONE);
            }

            // Padded rows get bigSpacing on all sides, a title bar stretched by negative margins,
            // a 10 dp end margin on the controls and 30 dp on the mute icon. Unpadded rows reset
            // all of these, keeping 10 dp on the mute icon, since recycled params may still hold
            // the padded values.
            if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                viewGroup.setPadding(bigSpacing, bigSpacing, bigSpacing, bigSpacing);
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) titleLy.getLayoutParams();
                p.setMargins(-bigSpacing, 0, -bigSpacing, 0);
                ((RelativeLayout.LayoutParams) controlContainer.getLayoutParams())
                        .setMarginEnd(ShopUtils.dpToPixels(activity, 10));
                ((RelativeLayout.LayoutParams) muteToggle.getLayoutParams())
                        .setMarginEnd(ShopUtils.dpToPixels(activity, 30));
            } else {
                viewGroup.setPadding(0, 0, 0, 0);
                ((LinearLayout.LayoutParams) titleLy.getLayoutParams()).setMargins(0, 0, 0, 0);
                ((RelativeLayout.LayoutParams) controlContainer.getLayoutParams()).setMarginEnd(0);
                ((RelativeLayout.LayoutParams) muteToggle.getLayoutParams())
                        .setMarginEnd(ShopUtils.dpToPixels(activity, 10));
            }

            if (showcaseItem.isTitleVisible()) {
                titleLy.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(showcaseItem.getTitle())) {
                    itemTitle.setText(showcaseItem.getTitle());
                } else {
                    itemTitle.setText("");
                }

            } else {
                titleLy.setVisibility(View.GONE);
            }

            // A recycled row still holds the player from its previous bind; releasing it frees
            // that player before a new one takes its place on the view.
            Player previousPlayer = player.getPlayer();
            if (previousPlayer != null) {
                previousPlayer.release();
            }
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(viewGroup.getContext());
            SimpleExoPlayer videoPlayer = builder.build();
            player.setPlayer(videoPlayer);

            // The player always spans the screen width; only the height depends on the item.
            int playerWidth = ShopUtils.getScreenWidth(viewGroup.getContext()) + 0;
            int playerHeight;
            // The aspect ratio is turned into a string and parsed, so a null ratio becomes "null"
            // and throws, falling back to a square. Example: 1080 px wide at a ratio of 1.7778 →
            // 1080 / 1.7778 = 607 px tall.
            try {
                playerHeight = featuredItem != null
                        ? (int) (playerWidth / (float) Double.parseDouble(String.valueOf(featuredItem.getAspectRatio())))
                        : 0;
            } catch (Exception ignored) {
                playerHeight = playerWidth;
            }
            // A result below 1 px, from a missing item or a negative ratio, also falls back to a
            // square.
            if (playerHeight < 1) {
                playerHeight = playerWidth;
            }
            playerLayout.setLayoutParams(new LinearLayout.LayoutParams(playerWidth, playerHeight));
            if (featuredItem != null) {
                // Autoplay needs three things: the item exists, playOnLoad is true, and the
                // binder's origin is "singleShowcase". A missing item leaves the player's default.
                videoPlayer.setPlayWhenReady(featuredItem.isPlayOnLoad() != null && featuredItem.isPlayOnLoad() && "singleShowcase".equals(this.origin));
            }
            // The play button shows whenever the player is not set to start by itself.
            playButton.setVisibility(videoPlayer.getPlayWhenReady() ? View.GONE : View.VISIBLE);

            // With a thumbnail URL the image loads at high priority with full disk caching, and
            // the controller is kept from hiding on touch until the playback listener turns that
            // back on. Without one the thumbnail is cleared, so a recycled row does not show the
            // previous video's image.
            if (featuredItem != null && featuredItem.getImage() != null && !TextUtils.isEmpty(featuredItem.getImage().getUrl())) {
                RequestBuilder<Drawable> request = Glide.with(viewGroup.getContext()).load(featuredItem.getImage().getUrl());
                request.priority(Priority.HIGH);
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(thumbnailView);
                player.setControllerHideOnTouch(false);
            } else {
                thumbnailView.setImageDrawable(null);
            }

            // Looping applies only when the item's repeating flag is true; other items keep the
            // new player's default repeat mode.
            if (featuredItem != null && featuredItem.isRepeating() != null && featuredItem.isRepeating()) {
                // repeat the whole media
                videoPlayer.setRepeatMode(2);
            }
            // The controls container is set from showControls only for autoplaying items; other
            // items keep the container as the layout or the previous bind left it.
            if (featuredItem != null && featuredItem.isPlayOnLoad() != null && featuredItem.isPlayOnLoad()) {
                controlContainer.setVisibility(featuredItem.isShowControls() != null && featuredItem.isShowControls().booleanValue()
                        ? View.VISIBLE : View.GONE);
            }

            // Resize modes other than FIT and FILL leave the player view's current mode.
            if (featuredItem != null) {
                // 0: fit, 4: zoom
                if ("FIT".equals(featuredItem.getResizeMode())) {
                    player.setResizeMode(0);
                } else if ("FILL".equals(featuredItem.getResizeMode())) {
                    player.setResizeMode(4);
                }
            }
            // Forward and rewind buttons each get a listener holding this player and the value 1.
            exoFFWD.setOnClickListener(new SeekForwardClickListener(videoPlayer, 1));
            exoREW.setOnClickListener(new RewindClickListener(videoPlayer, 1));
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once playback has reached the end, the position is at or past the duration,
                    // so tapping play rewinds to 0 before starting again.
                    if (videoPlayer.getDuration() <= videoPlayer.getCurrentPosition()) {
                        videoPlayer.seekTo(0L);
                    }
                    videoPlayer.setPlayWhenReady(true);
                }
            });
            // Restart always rewinds to 0 and plays, wherever playback stands.
            restartButton.setOnClickListener(v -> { videoPlayer.seekTo(0L); videoPlayer.setPlayWhenReady(true); });
            // Muted items start at volume 0 and all others at full volume. The icon below is
            // picked from the resulting volume: unmute art when audible, mute art when silent.
            videoPlayer.setVolume(featuredItem != null && featuredItem.isMuted().booleanValue() ? 0.0F : 1.0F);
            RequestBuilder<Drawable> muteRequest = Glide.with(viewGroup.getContext()).load(videoPlayer.getVolume() > 0.0F
                    ? R.drawable.video_unmute_btn : R.drawable.video_mute_btn);
            muteRequest.priority(Priority.HIGH);
            muteRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            muteRequest.into(muteToggle);
            // MuteToggleClickListener receives the player, the row and the icon, so it can change
            // both volume and icon.
            muteToggle.setOnClickListener(
                    new MuteToggleClickListener(videoPlayer, viewGroup, muteToggle));

            // Only the state-change and is-playing callbacks act; every other override is empty.
            Player.Listener listener = new Player.Listener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // 4: playback ended
                    if (playbackState == 4 && featuredItem.isShowControls() != null && !featuredItem.isShowControls()) {
                        playButton.setVisibility(View.VISIBLE);
                        controlContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean playing) {
                    // Playback hides thumbnail and play button. When playback stops and the player
                    // is not set to resume by itself, items without controls show the play button
                    // again.
                    if (playing) {
                        thumbnailView.setVisibility(View.GONE);
                        playButton.setVisibility(View.GONE);
                    } else if (featuredItem != null && !videoPlayer.getPlayWhenReady()
                            && featuredItem.isShowControls() != null && !featuredItem.isShowControls()) {
                        playButton.setVisibility(View.VISIBLE);
                    }
                    // After the first playing-state change the controller hides on touch again,
                    // the restart button follows showCloseButton, the mute icon is shown, and the
                    // controls appear when showControls is true.
                    player.setControllerHideOnTouch(true);
                    if (featuredItem != null) {
                        restartButton.setVisibility(featuredItem.isShowCloseButton() != null &&
                                featuredItem.isShowCloseButton().booleanValue() ? View.VISIBLE : View.GONE);
                        muteToggle.setVisibility(View.VISIBLE);
                        if (featuredItem.isShowControls() != null && featuredItem.isShowControls()) {
                            controlContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onEvents(Player eventPlayer, Player.Events events) {
                }

                @Override
                public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                }

                @Override
                public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
                }

                @Override
                public void onTracksChanged(Tracks tracks) {
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                }

                @Override
                public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                }

                @Override
                public void onPlaybackStateChanged(int state) {
                }

                @Override
                public void onPlayerErrorChanged(PlaybackException error) {
                }

                @Override
                public void onIsLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                }

                @Override
                public void onDeviceInfoChanged(DeviceInfo info) {
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean enabled) {
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                }

                @Override
                public void onRenderedFirstFrame() {
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                }

                @Override
                public void onAvailableCommandsChanged(Player.Commands commands) {
                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int reason) {
                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata metadata) {
                }
            };
            // The listener is attached to this bind's player only; a rebind builds a new player
            // with a new listener.
            videoPlayer.addListener(listener);

            // A media source is set only when the item's link passes ShopUtils.isValidUrl. It is a
            // progressive source over the default data source factory, whose user agent is built
            // from the activity and a fixed label.
            if (featuredItem != null && ShopUtils.isValidUrl(featuredItem.getLink())) {
                String videoURL = featuredItem.getLink();
                DefaultDataSourceFactory mediaDataSourceFactory =
                        new DefaultDataSourceFactory(activity,
                                Util.getUserAgent(activity,
                                        "StorefrontExoPlayer"));

                if (videoURL != null && !TextUtils.isEmpty(videoURL)) {
                    videoPlayer.setMediaSource(new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(Uri.parse(videoURL))));
                }
            }
        }
        return viewGroup;
    }

    /**
     * Fills an auto-scrolling banner pager with a dot indicator. Items are filtered by
     * BannerPagerAdapter, the pager height follows the image ratio unless it wraps, and the pager
     * moves to its next page on a 6000 ms interval with an 800 ms slide.
     */
    public View bindBannerWithIndicator(ProductItem3 showcaseItem, ViewGroup viewGroup, boolean hideUnavailable) {
        if (shouldHideShowcase(showcaseItem.getItems(), showcaseItem, hideUnavailable)) {
            viewGroup.getLayoutParams().width = 0;
            viewGroup.getLayoutParams().height = 0;
        } else {
            viewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Same placeholder rule as circle rows: an empty list with hideUnavailable off keeps a
            // fixed 130 dp height.
            if (!hideUnavailable) {
                if (showcaseItem.getItems().size() < 1) {
                    viewGroup.getLayoutParams().height = ShopUtils.dpToPixels(activity, 130);
                } else {
                    viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            } else {
                viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // The id is kept in a local because it is used twice: to find the title bar and,
            // later, in the rule placing the pager below it.
            int itemTitleLyId = R.id.itemTitleLy;
            LinearLayout titleLy = viewGroup.findViewById(itemTitleLyId);
            BelritoTextView viewAll = viewGroup.findViewById(R.id.viewAllTv);
            FontUtils.applyFont(TextStyle.MEDIUM, viewGroup.getContext(), viewAll, viewGroup.getContext());
            LinearLayout viewAllLy = viewGroup.findViewById(R.id.viewAllLy);
            BelritoTextView itemTitle = viewGroup.findViewById(R.id.itemTitleTv);
            itemTitle.setFont(viewGroup.getContext(), ShopUtils.getFontResourceId(viewGroup.getContext(), TextStyle.MEDIUM.toString()));

            // Padded rows get bigSpacing on all sides, with negative side margins on the title bar
            // to cancel the side padding.
            if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                viewGroup.setPadding(bigSpacing, bigSpacing, bigSpacing, bigSpacing);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) titleLy.getLayoutParams();
                p.setMargins(-bigSpacing, 0, -bigSpacing, 0);
            }

            if (showcaseItem.isTitleVisible()) {
                titleLy.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(showcaseItem.getTitle())) {
                    itemTitle.setText(showcaseItem.getTitle());
                } else {
                    itemTitle.setText("");
                }

            } else {
                titleLy.setVisibility(View.GONE);
            }
            // TitleClickListener receives the binder, the showcase and the value 1 when there is
            // an action URL.
            if (!TextUtils.isEmpty(showcaseItem.getActionUrl())) {
                viewAllLy.setVisibility(View.VISIBLE);
                titleLy.setOnClickListener(new TitleClickListener(this, showcaseItem, 1));
            } else {
                viewAllLy.setVisibility(View.GONE);
            }
            AutoScrollWrapViewPager viewPager = viewGroup.findViewById(R.id.viewPager);
            ScrollingPagerIndicator indication = viewGroup.findViewById(R.id.indicator);
            indication.setVisibility(View.VISIBLE);
            // The selected dot uses the shop's primary colour and the others the base indicator
            // colour.
            indication.setSelectedDotColor(ShopUtils.getPrimaryColor());
            indication.setDotColor(viewGroup.getContext().getResources().getColor(R.color.base_indicator));
            BannerPagerAdapter adapter = new BannerPagerAdapter(activity, showcaseItem,
                    hideUnavailable);
            // The indicator is hidden for a null list or exactly one item, counted before
            // filtering; an empty list leaves it visible.
            if (showcaseItem.getItems() == null || showcaseItem.getItems().size() == 1) {
                indication.setVisibility(View.GONE);
            }
            // A non-null mode other than INNER sets the pager's wrapHeight flag. INNER and a null
            // mode get a fixed height computed below.
            if (showcaseItem.getDisplayMode() != null &&
                    !showcaseItem.getDisplayMode().equalsIgnoreCase("INNER")) {
                viewPager.wrapHeight = true;
            } else {
                // The default height equals the screen width, a square; the two rectangle ratios
                // override it.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ShopUtils.getScreenWidth(viewGroup.getContext()));
                // HORIZONTAL_RECTANGLE gives two thirds of the usable width, VERTICAL_RECTANGLE
                // four thirds, with the integer division done first. Example: 1080 px screen,
                // padded with 40 px bigSpacing: (1000 / 3) × 2 = 333 × 2 = 666 px; unpadded: 360 ×
                // 2 = 720 px.
                if (showcaseItem.getImageRatio().equals("HORIZONTAL_RECTANGLE")) {
                    if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                        params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ((ShopUtils.getScreenWidth(viewGroup.getContext()) - bigSpacing * 2) / 3) * 2);
                    } else {
                        params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ShopUtils.getScreenWidth(viewGroup.getContext()) / 3 * 2);

                    }
                } else if (showcaseItem.getImageRatio().equals("VERTICAL_RECTANGLE")) {
                    if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                        params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ((ShopUtils.getScreenWidth(viewGroup.getContext()) - bigSpacing * 2) / 3) * 4);
                    } else {
                        params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ShopUtils.getScreenWidth(viewGroup.getContext()) / 3 * 4);

                    }
                }
                // The new params lose the layout's rules, so the pager is placed below the title
                // bar again here.
                params.addRule(RelativeLayout.BELOW, itemTitleLyId);
                viewPager.setLayoutParams(params);
            }
            // OUTER mode leaves a 10 dp gap below the pager and clears the indicator's margins;
            // the casts need both views to sit in a RelativeLayout.
            if (showcaseItem.getDisplayMode() != null &&
                    (showcaseItem.getDisplayMode().equals("OUTER"))) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                p.setMargins(0, 0, 0, ShopUtils.dpToPixels(viewGroup.getContext(), 10));
                RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) indication.getLayoutParams();
                p1.setMargins(0, 0, 0, 0);
            }

            // The adapter is set before the indicator is attached, so the indicator attaches to a
            // pager that already has its pages.
            viewPager.setAdapter(adapter);
            indication.attachToPager(viewPager, new ViewPagerAttacher());
            viewGroup.getContext();

            int animationDuration = 800;
            int interval = 6000;
            // Replaces the pager's scroller so each page change slides over 800 ms; if the
            // reflection fails, the default speed stays.
            setPagerScrollSpeed(viewPager, animationDuration);
            // Pages advance every 6000 ms.
            viewPager.setInterval(interval);
            // start auto scrolling
            viewPager.isAutoScroll = true;
            // removeMessages(0) drops a message 0 still pending from an earlier bind of this pager
            // before a new one is posted after the interval, so a rebound pager keeps one pending
            // tick, not two.
            long delay = viewPager.interval;
            viewPager.handler.removeMessages(0);
            viewPager.handler.sendEmptyMessageDelayed(0, delay);
            viewGroup.setFocusable(false);
        }
        return viewGroup;
    }

    /**
     * Routes a tapped featured item by its type after recording the tap against the item and
     * showcase ids. CATEGORY and PRODUCT open in-app screens, URL opens a browser or the in-app
     * web screen, LOYALTY opens the loyalty screen when enabled, and DISCOUNT applies the code.
     * NONE and any other type do nothing beyond the tracking call.
     */
    public final void onItemClick(FeaturedItem featuredItem, ProductItem3 showcase) {
        EventTracker.getInstance().trackShowcaseItemView(featuredItem.getId(), showcase.getId());
        if (featuredItem.getType().equals("CATEGORY")) {
            openCategory(featuredItem.getRefId());
        } else if (featuredItem.getType().equals("PRODUCT")) {
            // The product is looked up only for the select-item event; the detail screen opens
            // with the reference id even when the product is missing from the store.
            ProductItem product = RealmStore.findProduct(Realm.getDefaultInstance(), featuredItem.
                    getRefId());
            if (product != null) {
                EventTracker.getInstance().trackSelectItem(
                        product, "Showcase");
            }
            openProductDetail(new String[]{featuredItem.getRefId()});
        } else if (!featuredItem.getType().equals("NONE")) {
            if (featuredItem.getType().equals("URL")) {
                String url = featuredItem.getLink();
                String title = featuredItem.getTitle();
                boolean isStory = featuredItem.isStory();
                // A null external-open flag counts as false, so such links open inside the app.
                Boolean isOpenExternal = featuredItem.isOpenExternally() == null ? Boolean.FALSE : featuredItem.isOpenExternally();
                // An empty or null link does nothing at all.
                if (!TextUtils.isEmpty(url)) {
                    // External links go to whatever app handles ACTION_VIEW for the parsed URI.
                    if (isOpenExternal) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } else {
                        // The in-app web screen always receives the URL and the story flag; the
                        // title is added only when present.
                        Intent intent = new Intent(activity, CommonShowcaseUrlActivity.class);
                        intent.putExtra("url", url);
                        if (title != null) {
                            intent.putExtra("title", title);
                        }
                        intent.putExtra("isStory", isStory);
                        activity.startActivity(intent);
                    }
                }
            } else if (featuredItem.getType().equals("LOYALTY")) {
                if (FeatureFlags.isLoyaltyEnabled()) {
                    activity.startActivity(new Intent(activity, CommonLoyaltyActivity.class));
                }
            } else if (featuredItem.getType().equals("DISCOUNT")) {
                String discountCode = featuredItem.getDiscountCode();
                // The discount code is handed to the application with the value true before
                // choosing where to go.
                BelritoApplication.instance.applyDiscount(discountCode, true);
                // With items already in the cart the basket screen opens; with an empty cart a
                // discount dialog is shown instead.
                if (BelritoApplication.instance.getCartItems().size() > 0) {
                    Intent intent = new Intent(activity, CommonBasketActivity.class);
                    activity.startActivity(intent);
                } else {
                    new DialogHelper(activity).showDiscountDialog();
                }
            }
        }
    }

    /**
     * Does nothing when the category is not in the local store. The activity must be a
     * BelritoBaseActivity, since it is cast to one.
     */
    public final void openCategory(String categoryId) {
        if (RealmStore.findCategory(Realm.getDefaultInstance(), categoryId) == null) {
            return;
        }
        // The name of the category, looked up again, is posted as a CategorySelectedEvent on the
        // default EventBus before the screen changes.
        EventBus.getDefault().post(new CategorySelectedEvent(
                RealmStore.findCategory(Realm.getDefaultInstance(), categoryId).getName()));
        // The bundle carries the showcase id, the origin marker "SHOWCASE" and the category id for
        // the new screen.
        BundleBuilder bundleBuilder = new BundleBuilder();
        ((ArrayMap) bundleBuilder.values).put("showcaseId", showcaseId);
        ((ArrayMap) bundleBuilder.values).put("from", "SHOWCASE");
        ((ArrayMap) bundleBuilder.values).put("categoryId", categoryId);
        Bundle bundle = bundleBuilder.build();
        BelritoBaseActivity belritoBaseActivity = (BelritoBaseActivity) activity;
        String key = AppConstants.LinkType.PRODUCT.toString();
        assert belritoBaseActivity != null;
        // The fragment comes from ShopUtils.createFragment with the PRODUCT link type key and
        // true, and then replaces the content of the container view with the tag "showcase".
        BaseFragment fragment = ShopUtils.createFragment(key, true, belritoBaseActivity, bundle);
        ((BelritoBaseActivity) activity).replaceFragment(R.id.container, (BelritoBaseActivity) activity,
                fragment, "showcase", (short) 0);
    }

    /**
     * Opens a category screen with a sort order. When the category is not yet in the store, the
     * products of that one collection are fetched and ResultDispatchAction receives the binder,
     * reverse, sort and category id to continue. Otherwise the screen opens at once, as in
     * openCategory, with the sort passed along.
     */
    public final void openCategoryWithSort(String categoryId, String sort, boolean reverse, ProductItem3 showcaseItem) {
        // The view is recorded against the category id and the showcase id whichever path follows.
        EventTracker.getInstance().trackShowcaseItemView(categoryId, showcaseItem.getId());
        if (RealmStore.findCategory(Realm.getDefaultInstance(), categoryId) == null) {
            ArrayList<String> collections = new ArrayList<>();
            collections.add(categoryId);
            ShopifyApi.fetchProductsInBatches(collections, new ResultDispatchAction(this, reverse, sort, categoryId));
        } else {
            // ItemResult carries the sort for the category screen: reverse as given, the sort key
            // converted from the string, and refreshing off.
            ItemResult result = new ItemResult();
            result.reverse = reverse;
            // The sort string is a collection's sort key, as ShowcaseLoader reads it.
            result.sortKey = ApiModels.CollectionOrder.fromGraphQl(sort);
            result.setRefreshing(false);
            EventBus.getDefault().post(new CategorySelectedEvent(
                    RealmStore.findCategory(Realm.getDefaultInstance(), categoryId).getName()));
            // The bundle holds the same entries as in openCategory plus the ItemResult under
            // "sortKey".
            BundleBuilder bundleBuilder = new BundleBuilder();
            ((ArrayMap) bundleBuilder.values).put("sortKey", result);
            ((ArrayMap) bundleBuilder.values).put("showcaseId", showcaseId);
            ((ArrayMap) bundleBuilder.values).put("from", "SHOWCASE");
            ((ArrayMap) bundleBuilder.values).put("categoryId", categoryId);
            Bundle bundle = bundleBuilder.build();
            BelritoBaseActivity belritoBaseActivity = (BelritoBaseActivity) activity;
            String key = AppConstants.LinkType.PRODUCT.toString();
            assert belritoBaseActivity != null;
            BaseFragment fragment = ShopUtils.createFragment(key, true, belritoBaseActivity, bundle);
            BelritoBaseActivity baseActivity = (BelritoBaseActivity) activity;
            baseActivity.replaceFragment(R.id.container, baseActivity, fragment, "showcase", (short) 0);
        }
    }

    /** Opens the detail screen of the product with {@code productId} (a title row's link). */
    public final void openProduct(String productId) {
        openProductDetail(new String[]{productId});
    }

    /**
     * Expects at least one id; the first is the product opened, and the whole array is passed
     * along with position 0.
     */
    public final void openProductDetail(String[] productIdList) {
        // The screen class is looked up by the key "productDetail" with true.
        Intent intent = new Intent(activity, ShopUtils.getActivityClass("productDetail", true));
        if (showcaseId != null) {
            intent.putExtra("showcaseId", showcaseId);
        }
        intent.putExtra("productId", productIdList[0]);
        intent.putExtra("productIdList", productIdList);
        intent.putExtra("position", 0);
        activity.startActivity(intent);
    }

    /**
     * Swaps the ViewPager's private mScroller field for a scroller that takes the given duration
     * in milliseconds. A missing field or refused access is caught and ignored, leaving the
     * pager's own scroller in place.
     */
    public final void setPagerScrollSpeed(ViewPager pager, int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new ViewPagerScroller(pager.getContext(), duration));
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }

    /**
     * Every row type checks this first; the start and end dates go to ShopUtils.isWithinDateRange.
     */
    public final boolean isShowcaseVisible(ProductItem3 showcaseItem) {
        return ShopUtils.isWithinDateRange(showcaseItem.getStartDate(), showcaseItem.getEndDate());
    }

    /**
     * Feeds the circle row. The item list is filtered once in the constructor, and every view
     * holder gets the same square size computed from the screen width.
     */
    public class CircleAdapter extends RecyclerView.Adapter {
        /** The binder this row belongs to; the item listeners open the tapped item through it. */
        public final ShowcaseBinder binder = ShowcaseBinder.this;

        public ProductItem3 showcaseItem;
        public RealmList<FeaturedItem> items;

        /**
         * When the first item is a product, every item is looked up as a product and, with
         * hideUnavailable, kept only when found. Otherwise all items are copied as they are.
         */
        public CircleAdapter(ProductItem3 showcaseItem, boolean hideUnavailable) {
            this.showcaseItem = showcaseItem;
            this.items = new RealmList<>();
            if (showcaseItem.getItems() != null && showcaseItem.getItems().size() > 0 &&
                    !showcaseItem.getItems().isEmpty() &&
                    "PRODUCT".equals(((FeaturedItem) showcaseItem.getItems().get(0)).getType())) {
                for (FeaturedItem featuredItem : (RealmList<FeaturedItem>) showcaseItem.getItems()) {
                    ProductItem product = RealmStore.findProduct(Realm.getDefaultInstance(),
                            featuredItem.getRefId());
                    if (hideUnavailable) {
                        if (product != null) {
                            items.add(featuredItem);
                        }
                        continue;
                    }
                    items.add(featuredItem);
                }
            } else {
                items.addAll(showcaseItem.getItems());
            }
        }

        @Override
        public int getItemCount() {
            // Any exception while reading the list size is treated as an empty list.
            try {
                return items != null ? items.size() : 0;
            } catch (Exception err) {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CircleViewHolder viewHolder = (CircleViewHolder) holder;
            final FeaturedItem selectedItem = items.get(position);
            final String type = selectedItem.getType();
            // Both the URL image and the fallback icon pass through CircleTransform, so the image
            // is always drawn as a circle.
            if (selectedItem.getImage() != null &&
                    selectedItem.getImage().getUrl() != null) {
                RequestBuilder<Drawable> request = Glide.with(viewHolder.itemView.getContext()).load(selectedItem.getImage().getUrl());
                request.transform(new CircleTransform(viewHolder.itemView.getContext()));
                request.priority(Priority.HIGH);
                request.placeholder(R.drawable.no_product_icon).error(R.drawable.no_product_icon);
                request.diskCacheStrategy(DiskCacheStrategy.DATA);
                request.into(viewHolder.image);
            } else {
                RequestManager requestManager = Glide.with(viewHolder.itemView.getContext());
                int noProductIcon = R.drawable.no_product_icon;
                RequestBuilder<Drawable> request = requestManager.load(noProductIcon);
                request.priority(Priority.HIGH);
                request.placeholder(noProductIcon);
                request.transform(new CircleTransform(viewHolder.itemView.getContext()));
                request.diskCacheStrategy(DiskCacheStrategy.DATA);
                request.into(viewHolder.image);
            }

            // A product missing from the store leaves blank title and price and no stock label.
            if (type.equals("PRODUCT")) {
                final ProductItem productItem = RealmStore.findProduct(Realm.getDefaultInstance(), selectedItem.getRefId());
                if (productItem == null) {
                    viewHolder.title.setText("");
                    viewHolder.price.setText("");
                    viewHolder.stock.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(productItem.getName())) {
                        // With titles off the image describes itself by the product name. With
                        // prices off it uses the name plus the price text, which wins when both
                        // are off because it is set second.
                        if (!showcaseItem.isItemTitleVisible()) {
                            viewHolder.image.setContentDescription(productItem.getName());
                        }
                        if (!showcaseItem.isPriceVisible()) {
                            viewHolder.image.setContentDescription(productItem.getName() + " " +
                                    ShopUtils.buildPriceSpannable(productItem.getPrice(), productItem.getCurrency(), null, null, true, false));
                        }
                        viewHolder.title.setText(productItem.getName());
                    } else {
                        viewHolder.title.setText("");
                    }
                    viewHolder.price.setText(ShopUtils.buildPriceSpannable(productItem.getPrice(), productItem.getCurrency(), null, null, true, false));
                    // Sold out means the shop enables sold-out labels and no tag of the product
                    // survives ShopUtils.filterVisibleItems.
                    Boolean isSoldOut = RealmStore.findShopConfig(Realm.getDefaultInstance()).getSoldOutEnabled();
                    if (isSoldOut != null && isSoldOut && ShopUtils.filterVisibleItems(productItem.getTags()).size() < 1) {
                        viewHolder.stock.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.stock.setVisibility(View.GONE);
                    }
                    // Circles pass a factor of 0.6 to the shared product image loader.
                    ProductImageLoader.Helper.load(productItem, viewHolder.root, true, 0.6f);
                }
            } else if (type.equals("CATEGORY")) {
                CategoryModel category = RealmStore.findCategory(Realm.getDefaultInstance(), selectedItem.getRefId());
                if (category == null) {
                    viewHolder.title.setText("");
                    viewHolder.price.setText("");
                    viewHolder.stock.setVisibility(View.GONE);
                    // Returns before the click-listener step, so this bind sets no listener for a
                    // missing category.
                    return;
                }
                if (!TextUtils.isEmpty(category.getName())) {
                    if (!showcaseItem.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(category.getName());
                    }
                    viewHolder.title.setText(category.getName());
                } else {
                    viewHolder.title.setText("");
                }
                viewHolder.price.setText("");
                viewHolder.stock.setVisibility(View.GONE);
            } else {
                // Any other type shows its own title and never price or stock.
                if (!TextUtils.isEmpty(selectedItem.getTitle())) {
                    viewHolder.title.setText(selectedItem.getTitle());
                } else {
                    viewHolder.title.setText("");
                }
                viewHolder.price.setText("");
                viewHolder.stock.setVisibility(View.GONE);
            }
            // MultiClickListener receives this adapter, the item and the value 1.
            if (showcaseItem.isClickable()) {
                viewHolder.layout.setOnClickListener(new MultiClickListener(this, selectedItem, 1));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showcase_circle, parent, false);
            // Price visibility is decided per holder by scanning the full, unfiltered showcase
            // list for any product; prices show only when prices are on and at least one product
            // exists.
            boolean hasProduct = false;
            if (showcaseItem.getItems() != null && showcaseItem.getItems().size() > 0) {
                for (Object featuredItem : showcaseItem.getItems()) {
                    if (((FeaturedItem) featuredItem).getType().equals("PRODUCT")) {
                        hasProduct = true;
                        break;
                    }
                }
            }
            if (showcaseItem.isPriceVisible() && hasProduct) {
                view.findViewById(R.id.itemPriceTv).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.itemPriceTv).setVisibility(View.GONE);
            }

            if (showcaseItem.isItemTitleVisible()) {
                view.findViewById(R.id.itemTitleTv).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.itemTitleTv).setVisibility(View.GONE);
            }
            return new CircleViewHolder(view);
        }

        public class CircleViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public View layout;
            public RelativeLayout root;
            public BelritoTextView title;
            public BelritoTextView price;
            public BelritoTextView stock;

            public CircleViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.item_img);
                FrameLayout frame = itemView.findViewById(R.id.imageRootLy);
                layout = itemView.findViewById(R.id.layout);
                root = itemView.findViewById(R.id.rootLy);
                title = itemView.findViewById(R.id.itemTitleTv);
                price = itemView.findViewById(R.id.itemPriceTv);
                FontUtils.applyFont(TextStyle.MEDIUM, itemView.getContext(), title, itemView.getContext());
                FontUtils.applyFont(TextStyle.MEDIUM, itemView.getContext(), price,
                        itemView.getContext());
                stock = itemView.findViewById(R.id.stockTv);
                FontUtils.applyFont(TextStyle.DEFAULT, itemView.getContext(), stock,
                        itemView.getContext());
                // Full-width rows put bigSpacing to the right of each circle; others put none.
                int sidePadding;
                if (showcaseItem.isFullWidth() != null && showcaseItem.isFullWidth()) {
                    sidePadding = bigSpacing;
                } else {
                    sidePadding = 0;
                }
                // Size = ExecutorProvider.computeRatio(padding, 2, screen width, 4) − 2 ×
                // mediumSpacing − three quarters of sidePadding, with the quarter taken in integer
                // division. Example: sidePadding 40 → (40 / 4) × 3 = 30 px; sidePadding 42 → 10 ×
                // 3 = 30 px as well.
                int size = ExecutorProvider.computeRatio(
                        showcaseItem.isPadded() != null && showcaseItem.isPadded().booleanValue() ? bigSpacing : 0, 2,
                        ShopUtils.getScreenWidth(itemView.getContext()), 4)
                        - (mediumSpacing * 2) - ((sidePadding / 4) * 3);
                // Width and height are the same, so the root is square.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
                params.setMargins(0, 0, sidePadding, 0);
                // The price text gets the circle's width so it wraps under the image.
                price.setWidth(size);
                root.setLayoutParams(params);
            }
        }
    }

    /**
     * Feeds the carousel row. Items are filtered like the other adapters, and a single item width
     * and height are fixed in the constructor for every holder.
     */
    public class CarouselAdapter extends RecyclerView.Adapter {
        /** The binder this row belongs to; the item listeners open the tapped item through it. */
        public final ShowcaseBinder binder = ShowcaseBinder.this;
        public FragmentActivity activity;
        public ProductItem3 showcaseItem;
        public RealmList<FeaturedItem> items;
        public int sidePadding;
        public int itemWidth;
        public int itemHeight;

        public CarouselAdapter(FragmentActivity activity, ProductItem3 item,
                               boolean hideUnavailable) {
            this.activity = activity;
            this.showcaseItem = item;
            items = new RealmList<>();
            // When the first item is a product, every item is looked up and, with hideUnavailable,
            // kept only when found; a null or empty list leaves the adapter empty, and any other
            // list is copied whole.
            if (showcaseItem.getItems() != null && showcaseItem.getItems().size() > 0 && !showcaseItem.getItems().isEmpty()
                    && "PRODUCT".equals(((FeaturedItem) showcaseItem.getItems().get(0)).getType())) {
                for (FeaturedItem featuredItem : (RealmList<FeaturedItem>) showcaseItem.getItems()) {
                    ProductItem product = RealmStore.findProduct(Realm.getDefaultInstance(),
                            featuredItem.getRefId());
                    if (hideUnavailable) {
                        if (product != null) {
                            items.add(featuredItem);
                        }
                        continue;
                    }
                    items.add(featuredItem);
                }
            } else if (showcaseItem.getItems() != null && showcaseItem.getItems().size() > 0) {
                items.addAll(showcaseItem.getItems());
            }
            int spacing = mediumSpacing;
            int padding;
            if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                padding = bigSpacing;
            } else {
                padding = 0;
            }
            sidePadding = 0;
            // Full-width carousels put 4 dp on both sides of each image; others none.
            if (showcaseItem.isFullWidth() != null && showcaseItem.isFullWidth()) {
                sidePadding = ShopUtils.dpToPixels(this.activity, 4);
            } else {
                sidePadding = 0;
            }
            // Width = (screen − 2 × padding) / (4 − scaleFactor) − (2 × mediumSpacing +
            // sidePadding / 2). Example: 1080 px, unpadded, MEDIUM (2), mediumSpacing 16, not full
            // width: 540 − 32 = 508 px. SQUARE makes the height 508, VERTICAL_RECTANGLE (508 / 2)
            // × 3 = 762, and any other ratio (508 / 3) × 2 = 338.
            double scaleFactor = getScaleFactor(showcaseItem);
            if (showcaseItem.getImageRatio().equals("SQUARE")) {
                itemHeight = itemWidth = (int) (((ShopUtils.getScreenWidth(this.activity) -
                        (padding * 2)) / (4.0 - scaleFactor)) -
                        ((spacing * 2) + (sidePadding / 2)));
            } else if (showcaseItem.getImageRatio().equals("VERTICAL_RECTANGLE")) {
                itemWidth = (int) (((ShopUtils.getScreenWidth(this.activity) -
                        (padding * 2)) / (4.0 - scaleFactor)) -
                        ((spacing * 2) + (sidePadding / 2)));
                itemHeight = (itemWidth / 2) * 3;
            } else {
                itemWidth = (int) (((ShopUtils.getScreenWidth(this.activity) -
                        (padding * 2)) / (4.0 - scaleFactor)) -
                        ((spacing * 2) + (sidePadding / 2)));
                itemHeight = (itemWidth / 3) * 2;
            }
        }

        @Override
        public int getItemCount() {
            // A list that is no longer valid in the store reports zero items instead of being
            // read.
            return items != null && items.isValid() ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CarouselViewHolder viewHolder = (CarouselViewHolder) holder;
            final FeaturedItem selectedItem = items.get(position);
            final String type = selectedItem.getType();
            String imageLink;
            if (selectedItem.getImage() != null &&
                    selectedItem.getImage().getUrl() != null) {
                imageLink = selectedItem.getImage().getUrl();
            } else {
                imageLink = null;
            }
            if (imageLink != null) {
                RequestBuilder<Drawable> request = Glide.with(viewHolder.itemView.getContext()).load(imageLink);
                request.diskCacheStrategy(DiskCacheStrategy.DATA);
                request.priority(Priority.HIGH);
                request.error(R.drawable.no_product_icon).placeholder(R.drawable.no_product_icon);
                // Item images are centre-cropped to the fixed carousel size.
                request.centerCrop();
                request.into(viewHolder.image);
            } else {
                RequestManager requestManager = Glide.with(viewHolder.itemView.getContext());
                int noProductIcon = R.drawable.no_product_icon;
                RequestBuilder<Drawable> request = requestManager.load(noProductIcon);
                request.priority(Priority.HIGH);
                request.placeholder(noProductIcon);
                request.diskCacheStrategy(DiskCacheStrategy.DATA);
                request.into(viewHolder.image);
            }
            if (type.equals("PRODUCT")) {
                final ProductItem productItem = RealmStore.findProduct(Realm.getDefaultInstance(), selectedItem.getRefId());
                if (productItem == null) {
                    viewHolder.title.setText("");
                    viewHolder.price.setText("");
                    viewHolder.stock.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(productItem.getName())) {
                        if (!showcaseItem.isItemTitleVisible()) {
                            viewHolder.image.setContentDescription(productItem.getName());
                        }
                        if (!showcaseItem.isPriceVisible()) {
                            viewHolder.image.setContentDescription(productItem.getName() + " " +
                                    ShopUtils.buildPriceSpannable(productItem.getPrice(), productItem.getCurrency(), null, null, true, false));
                        }
                        viewHolder.title.setText(productItem.getName());
                    } else {
                        viewHolder.title.setText("");
                    }
                    viewHolder.price.setText(ShopUtils.buildPriceSpannable(productItem.getPrice(), productItem.getCurrency(), null, null, true, false));
                    Boolean isSoldOut = RealmStore.findShopConfig(Realm.getDefaultInstance()).getSoldOutEnabled();
                    if (isSoldOut != null && isSoldOut && ShopUtils.filterVisibleItems(productItem.getTags()).size() < 1) {
                        viewHolder.stock.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.stock.setVisibility(View.GONE);
                    }
                    // Carousels pass a factor of 1 to the shared product image loader.
                    ProductImageLoader.Helper.load(productItem, viewHolder.frame, true, 1f);
                }
            } else if (type.equals("CATEGORY")) {
                // Category items never show price or stock; a missing category only blanks the
                // title.
                viewHolder.price.setText("");
                viewHolder.stock.setVisibility(View.GONE);
                CategoryModel category = RealmStore.findCategory(Realm.getDefaultInstance(), selectedItem.getRefId());
                if (category == null) {
                    viewHolder.title.setText("");
                } else if (!TextUtils.isEmpty(category.getName())) {
                    if (!showcaseItem.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(category.getName());
                    }
                    viewHolder.title.setText(category.getName());
                } else {
                    viewHolder.title.setText("");
                }
            } else {
                // Any other type shows only its own title and describes the image by it when
                // titles are off.
                viewHolder.stock.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(selectedItem.getTitle())) {
                    if (!showcaseItem.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(selectedItem.getTitle());
                    }
                    viewHolder.title.setText(selectedItem.getTitle());
                } else {
                    viewHolder.title.setText("");
                }
                viewHolder.price.setText("");

            }
            // ClickHandler receives this adapter, the item and the value 1.
            if (showcaseItem.isClickable()) {
                viewHolder.itemView.setOnClickListener(new ClickHandler(this, selectedItem, 1));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showcase_carousel, parent, false);
            ImageView img = view.findViewById(R.id.imageView);
            LinearLayout root = view.findViewById(R.id.rootLy);
            // Every image gets the size fixed in the constructor and sidePadding on both sides.
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(
                            itemWidth, itemHeight);
            lp.setMargins(sidePadding, 0, sidePadding, 0);
            img.setLayoutParams(lp);

            BelritoTextView itemTitle = view.findViewById(R.id.itemTitleTv);
            // The title is as wide as the image so long names wrap instead of widening the item.
            itemTitle.setWidth(itemWidth);
            if (showcaseItem.isItemTitleVisible()) {
                view.findViewById(R.id.itemTitleTv).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.itemTitleTv).setVisibility(View.GONE);
            }
            // With rounded images the image frame is resized to the item width minus 20 dp.
            if (FeatureFlags.isRoundedImages()) {
                int imageWidth = itemWidth - ShopUtils.dpToPixels(view.getContext(), 20);
                ProductImageLoader.resize((ViewGroup) view.findViewById(R.id.imageRootLy), imageWidth);
            }
            return new CarouselViewHolder(view);
        }

        public class CarouselViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public FrameLayout frame;
            public BelritoTextView stock;
            public BelritoTextView title;
            public BelritoTextView price;
            public LinearLayout bottomLayout;

            public CarouselViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imageView);
                frame = itemView.findViewById(R.id.imageRootLy);
                stock = itemView.findViewById(R.id.stockTv);
                FontUtils.applyFont(TextStyle.DEFAULT, itemView.getContext(), stock,
                        itemView.getContext());
                title = itemView.findViewById(R.id.itemTitleTv);
                price = itemView.findViewById(R.id.itemPriceTv);
                bottomLayout = itemView.findViewById(R.id.bottom_layout);

                // Scans the full, unfiltered list for any product; prices show only when prices
                // are on and at least one product exists.
                boolean hasProduct = false;
                if (showcaseItem.getItems() != null && showcaseItem.getItems().size() > 0) {
                    for (Object item : showcaseItem.getItems()) {
                        if (((FeaturedItem) item).getType().equals("PRODUCT")) {
                            hasProduct = true;
                            break;
                        }
                    }
                }
                if (showcaseItem.isPriceVisible() && hasProduct) {
                    price.setVisibility(View.VISIBLE);
                } else {
                    price.setVisibility(View.GONE);
                }
                price.setWidth(itemWidth);
                FontUtils.applyFont(TextStyle.MEDIUM, itemView.getContext(), title, itemView.getContext());
                FontUtils.applyFont(TextStyle.MEDIUM, itemView.getContext(), price,
                        itemView.getContext());
                // The bottom bar hides only when both titles and prices are off.
                if (!showcaseItem.isPriceVisible() && !showcaseItem.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Feeds the recently viewed row from the application's list, not the showcase items; each
     * product is read from the store again at bind time.
     */
    public class RecentlyViewedAdapter extends RecyclerView.Adapter {
        /** The binder this row belongs to; the item listeners open the tapped item through it. */
        public final ShowcaseBinder binder = ShowcaseBinder.this;
        public FragmentActivity activity;
        public ProductItem3 showcaseItem;
        public ArrayList<ProductItem> products;
        public int sidePadding;
        /**
         * Stays at its field default of 0 when the size option is null or matches none of MEDIUM,
         * LARGE or SMALL.
         */
        public float scale;
        public int itemWidth;
        public int itemHeight;

        public RecentlyViewedAdapter(FragmentActivity activity, ProductItem3 item) {
            this.activity = activity;
            this.showcaseItem = item;
            // The list is copied and cut to its first 20 entries, so later changes to the
            // application's list do not reach this adapter.
            ArrayList<ProductItem> list = new ArrayList<>(BelritoApplication.instance.getRecentlyViewed());
            products = list.size() > 20 ? new ArrayList<>(list.subList(0, 20)) : list;
            ShopUtils.dpToPixels(this.activity, 5);
            if (showcaseItem.isPadded() != null) {
                showcaseItem.isPadded().booleanValue();
            }
            // Full-width rows put bigSpacing − smallSpacing to the right of each item; others
            // none.
            if (showcaseItem.isFullWidth() != null && showcaseItem.isFullWidth()) {
                sidePadding = bigSpacing - smallSpacing;
            } else {
                sidePadding = 0;
            }
            // The offset defaults to 0.75 and SMALL keeps it, MEDIUM uses 1.25 and LARGE 1.75. On
            // 1080 px: 1080 / 3.25 = 332 px, 1080 / 2.75 = 392 px, 1080 / 2.25 = 480 px.
            double scaleFactor = 0.75;
            if (showcaseItem.getSizeOption() != null) {
                switch (showcaseItem.getSizeOption()) {
                    case "MEDIUM":
                        this.scale = 0.8f;
                        scaleFactor = 1.25;
                        break;
                    case "LARGE":
                        this.scale = 1f;
                        scaleFactor = 1.75;
                        break;
                    case "SMALL":
                        this.scale = 0.6f;
                        break;
                    default:
                        break;
                }
            }
            // Unlike the horizontal adapter, no padding or spacing is taken off the width.
            itemWidth = (int) (ShopUtils.getScreenWidth(this.activity) / (4.0 - scaleFactor));
            // SQUARE makes height equal width, VERTICAL_RECTANGLE (w / 2) × 3 and anything else (w
            // / 3) × 2; for 332 px that gives 332, 498 and 220.
            if (showcaseItem.getImageRatio().equals("SQUARE")) {
                itemHeight = itemWidth;
            } else if (showcaseItem.getImageRatio().equals("VERTICAL_RECTANGLE")) {
                itemHeight = (itemWidth / 2) * 3;
            } else {
                itemHeight = (itemWidth / 3) * 2;
            }
        }

        @Override
        public int getItemCount() {
            return products == null ? 0 : products.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecentlyViewedHolder viewHolder = (RecentlyViewedHolder) holder;
            ProductItem recentProduct = products.get(position);
            Objects.requireNonNull(recentProduct);
            // A product object no longer valid in the store is skipped, leaving the holder as last
            // bound.
            if (RealmObject.isValid(recentProduct)) {
                String imageLink = null;
                if (recentProduct.getImageUrl() != null && recentProduct.getImageUrl() != null) {
                    imageLink = recentProduct.getImageUrl();
                }
                if (imageLink != null) {
                    RequestBuilder<Drawable> request = Glide.with(viewHolder.itemView.getContext()).load(imageLink);
                    request.diskCacheStrategy(DiskCacheStrategy.DATA);
                    request.priority(Priority.HIGH);
                    request.error(R.drawable.no_product_icon).placeholder(R.drawable.no_product_icon);
                    request.centerCrop();
                    request.into(viewHolder.image);
                } else {
                    RequestManager requestManager = Glide.with(viewHolder.itemView.getContext());
                    int noProductIcon = R.drawable.no_product_icon;
                    RequestBuilder<Drawable> request = requestManager.load(noProductIcon);
                    request.priority(Priority.HIGH);
                    request.placeholder(noProductIcon);
                    request.error(noProductIcon);
                    request.diskCacheStrategy(DiskCacheStrategy.DATA);
                    request.into(viewHolder.image);
                }

                // Name, price and stock come from the store's current copy looked up by id. A
                // missing product clears the texts and removes the click listener, so it cannot be
                // opened.
                final ProductItem productItem = RealmStore.findProduct(Realm.getDefaultInstance(), recentProduct.getId());
                if (productItem == null) {
                    viewHolder.itemView.setOnClickListener(null);
                    viewHolder.title.setText("");
                    viewHolder.price.setText("");
                    viewHolder.stock.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(productItem.getName())) {
                        if (!showcaseItem.isItemTitleVisible()) {
                            viewHolder.image.setContentDescription(productItem.getName());
                        }
                        if (!showcaseItem.isPriceVisible()) {
                            viewHolder.image.setContentDescription(productItem.getName() + " " +
                                    ShopUtils.buildPriceSpannable(productItem.getPrice(), productItem.getCurrency(), null, null, true, false));
                        }
                        viewHolder.title.setText(productItem.getName());
                    } else {
                        viewHolder.title.setText("");
                    }
                    viewHolder.price.setText(ShopUtils.buildPriceSpannable(productItem.getPrice(), productItem.getCurrency(), null, null, true, false));
                    Boolean isSoldOut = RealmStore.findShopConfig(Realm.getDefaultInstance()).getSoldOutEnabled();
                    if (isSoldOut != null && isSoldOut && ShopUtils.filterVisibleItems(productItem.getTags()).size() < 1) {
                        viewHolder.stock.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.stock.setVisibility(View.GONE);
                    }
                    // The image loader receives this adapter's scale.
                    ProductImageLoader.Helper.load(productItem, viewHolder.frame, true, scale);
                    // SelectItemClickListener receives this adapter and the recently viewed
                    // product.
                    if (showcaseItem.isClickable()) {
                        viewHolder.itemView.setOnClickListener(new SelectItemClickListener(this, recentProduct));
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showcase_horizantal, parent, false);
            ImageView img = view.findViewById(R.id.imageView);
            LinearLayout root = view.findViewById(R.id.rootLy);
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(
                            itemWidth, itemHeight);
            // Only the right side of each image gets the side gap.
            lp.setMargins(0, 0, sidePadding, 0);
            img.setLayoutParams(lp);

            BelritoTextView itemTitle = view.findViewById(R.id.itemTitleTv);
            itemTitle.setWidth(itemWidth);
            if (showcaseItem.isItemTitleVisible()) {
                view.findViewById(R.id.itemTitleTv).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.itemTitleTv).setVisibility(View.GONE);
            }
            return new RecentlyViewedHolder(view);
        }

        public class RecentlyViewedHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public FrameLayout frame;
            public BelritoTextView stock;
            public BelritoTextView title;
            public BelritoTextView price;
            public LinearLayout bottomLayout;

            public RecentlyViewedHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imageView);
                frame = itemView.findViewById(R.id.imageRootLy);
                stock = itemView.findViewById(R.id.stockTv);
                FontUtils.applyFont(TextStyle.DEFAULT, itemView.getContext(), stock,
                        itemView.getContext());
                title = itemView.findViewById(R.id.itemTitleTv);
                price = itemView.findViewById(R.id.itemPriceTv);
                bottomLayout = itemView.findViewById(R.id.bottom_layout);

                // Price visibility follows isPriceVisible alone, since every item here is a
                // product.
                if (showcaseItem.isPriceVisible()) {
                    price.setVisibility(View.VISIBLE);
                } else {
                    price.setVisibility(View.GONE);
                }
                price.setWidth(itemWidth);
                FontUtils.applyFont(TextStyle.MEDIUM, itemView.getContext(), title, itemView.getContext());
                FontUtils.applyFont(TextStyle.MEDIUM, itemView.getContext(), price,
                        itemView.getContext());
                // The bottom bar hides only when both titles and prices are off.
                if (!showcaseItem.isPriceVisible() && !showcaseItem.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Feeds the horizontal row; items are filtered like the other adapters and one item size is
     * fixed in the constructor.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter {
        /** The binder this row belongs to; its item clicks (ItemActionClickListener) go there. */
        public final ShowcaseBinder binder = ShowcaseBinder.this;
        public FragmentActivity activity;
        public ProductItem3 showcaseItem;
        public RealmList<FeaturedItem> items;
        public int sidePadding;
        /**
         * Stays at its field default of 0 when the size option is null or matches none of MEDIUM,
         * LARGE or SMALL.
         */
        public float scale;
        public int itemWidth;
        public int itemHeight;

        public HorizontalAdapter(FragmentActivity activity, ProductItem3 item,
                                 boolean hideUnavailable) {
            this.activity = activity;
            this.showcaseItem = item;
            items = new RealmList<>();
            RealmList featuredItems = showcaseItem.getItems();
            // When the first item is a product, every item is looked up and, with hideUnavailable,
            // kept only when found; a null or empty list leaves the adapter empty, and any other
            // list is copied whole.
            if (featuredItems != null && showcaseItem.getItems().size() > 0 && !showcaseItem.getItems().isEmpty()
                    && "PRODUCT".equals(((FeaturedItem) showcaseItem.getItems().get(0)).getType())) {
                for (FeaturedItem featuredItem : (RealmList<FeaturedItem>) showcaseItem.getItems()) {
                    ProductItem product = RealmStore.findProduct(Realm.getDefaultInstance(),
                            featuredItem.getRefId());
                    if (hideUnavailable) {
                        if (product != null) {
                            items.add(featuredItem);
                        }
                        continue;
                    }
                    items.add(featuredItem);
                }
            } else if (showcaseItem.getItems() != null && showcaseItem.getItems().size() > 0) {
                items.addAll(showcaseItem.getItems());
            }
            ShopUtils.dpToPixels(this.activity, 5);
            int padding = showcaseItem.isPadded() != null && showcaseItem.isPadded().booleanValue() ? bigSpacing : 0;
            // Full-width rows use bigSpacing − mediumSpacing as the gap to the right of each
            // image; others none.
            if (showcaseItem.isFullWidth() != null && showcaseItem.isFullWidth()) {
                sidePadding = bigSpacing - mediumSpacing;
            } else {
                sidePadding = 0;
            }
            // The offset defaults to 0.75 and SMALL keeps it, MEDIUM uses 1.25 and LARGE 1.75.
            double scaleFactor = 0.75;
            if (showcaseItem.getSizeOption() != null) {
                switch (showcaseItem.getSizeOption()) {
                    case "MEDIUM":
                        this.scale = 0.8f;
                        scaleFactor = 1.25;
                        break;
                    case "LARGE":
                        this.scale = 1f;
                        scaleFactor = 1.75;
                        break;
                    case "SMALL":
                        this.scale = 0.6f;
                        break;
                    default:
                        break;
                }
            }
            // Width = (screen − 2 × padding) / (4 − scaleFactor), cut to int, minus sidePadding
            // and 2 × mediumSpacing. Example: 1080 px, unpadded, no size option, not full width,
            // mediumSpacing 16: 332 − 0 − 32 = 300 px. SQUARE → 300 tall, VERTICAL_RECTANGLE →
            // 450, other ratios → 200.
            itemWidth = (int) ((ShopUtils.getScreenWidth(this.activity) - (padding * 2)) / (4.0 - scaleFactor))
                    - sidePadding - (mediumSpacing * 2);
            if (showcaseItem.getImageRatio().equals("SQUARE")) {
                itemHeight = itemWidth;
            } else if (showcaseItem.getImageRatio().equals("VERTICAL_RECTANGLE")) {
                itemHeight = (itemWidth / 2) * 3;
            } else {
                itemHeight = (itemWidth / 3) * 2;
            }
        }

        @Override
        public int getItemCount() {
            // A list that is no longer valid in the store reports zero items.
            return items != null && items.isValid() ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HorizontalViewHolder viewHolder = (HorizontalViewHolder) holder;
            final FeaturedItem selectedItem = items.get(position);
            final String type = selectedItem.getType();
            String imageLink;
            if (selectedItem.getImage() != null &&
                    selectedItem.getImage().getUrl() != null) {
                imageLink = selectedItem.getImage().getUrl();
            } else {
                imageLink = null;
            }
            // A URL image is centre-cropped and cached as original data; without one the
            // no-product icon fills the image.
            if (imageLink != null) {
                RequestBuilder<Drawable> request = Glide.with(viewHolder.itemView.getContext()).load(imageLink);
                request.diskCacheStrategy(DiskCacheStrategy.DATA);
                request.priority(Priority.HIGH);
                request.error(R.drawable.no_product_icon).placeholder(R.drawable.no_product_icon);
                request.centerCrop();
                request.into(viewHolder.image);
            } else {
                RequestManager requestManager = Glide.with(viewHolder.itemView.getContext());
                int noProductIcon = R.drawable.no_product_icon;
                RequestBuilder<Drawable> request = requestManager.load(noProductIcon);
                request.priority(Priority.HIGH);
                request.placeholder(noProductIcon);
                request.error(noProductIcon);
                request.diskCacheStrategy(DiskCacheStrategy.DATA);
                request.into(viewHolder.image);
            }
            if (type.equals("PRODUCT")) {
                final ProductItem productItem = RealmStore.findProduct(Realm.getDefaultInstance(), selectedItem.getRefId());
                if (productItem == null) {
                    viewHolder.title.setText("");
                    viewHolder.price.setText("");
                    viewHolder.stock.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(productItem.getName())) {
                        if (!showcaseItem.isItemTitleVisible()) {
                            viewHolder.image.setContentDescription(productItem.getName());
                        }
                        if (!showcaseItem.isPriceVisible()) {
                            viewHolder.image.setContentDescription(productItem.getName() + " " +
                                    ShopUtils.buildPriceSpannable(productItem.getPrice(), productItem.getCurrency(), null, null, true, false));
                        }
                        viewHolder.title.setText(productItem.getName());
                    } else {
                        viewHolder.title.setText("");
                    }
                    viewHolder.price.setText(ShopUtils.buildPriceSpannable(productItem.getPrice(), productItem.getCurrency(), null, null, true, false));
                    Boolean isSoldOut = RealmStore.findShopConfig(Realm.getDefaultInstance()).getSoldOutEnabled();
                    if (isSoldOut != null && isSoldOut && ShopUtils.filterVisibleItems(productItem.getTags()).size() < 1) {
                        viewHolder.stock.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.stock.setVisibility(View.GONE);
                    }
                    ProductImageLoader.Helper.load(productItem, viewHolder.frame, true, scale);
                }
            } else if (type.equals("CATEGORY")) {
                // Category items never show price or stock; a missing category only blanks the
                // title.
                viewHolder.price.setText("");
                viewHolder.stock.setVisibility(View.GONE);
                CategoryModel category = RealmStore.findCategory(Realm.getDefaultInstance(), selectedItem.getRefId());
                if (category == null) {
                    viewHolder.title.setText("");
                } else if (!TextUtils.isEmpty(category.getName())) {
                    if (!showcaseItem.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(category.getName());
                    }
                    viewHolder.title.setText(category.getName());
                } else {
                    viewHolder.title.setText("");
                }
            } else {
                viewHolder.stock.setVisibility(View.GONE);
                // Unlike product and category items, other types also set the title view's
                // visibility: shown with text, hidden when the item has no title.
                if (!TextUtils.isEmpty(selectedItem.getTitle())) {
                    viewHolder.title.setVisibility(View.VISIBLE);
                    if (!showcaseItem.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(selectedItem.getTitle());
                    }
                    viewHolder.title.setText(selectedItem.getTitle());
                } else {
                    viewHolder.title.setVisibility(View.GONE);
                    viewHolder.title.setText("");
                }
                viewHolder.price.setText("");
            }
            // ItemActionClickListener receives this adapter, the item and the value 1.
            if (showcaseItem.isClickable()) {
                viewHolder.itemView.setOnClickListener(new ItemActionClickListener(this, selectedItem, 1));
            }
        }

        /**
         * The lint suppression covers looking up the title view by the same id more than once
         * below.
         */
        @Override
        @SuppressLint("CutPasteId")
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showcase_horizantal, parent, false);
            ImageView img = view.findViewById(R.id.imageView);
            LinearLayout root = view.findViewById(R.id.rootLy);
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(
                            itemWidth, itemHeight);
            // Only the right side of each image gets the side gap.
            lp.setMargins(0, 0, sidePadding, 0);
            img.setLayoutParams(lp);
            // With rounded images the image frame is resized to the item width minus 20 dp.
            if (FeatureFlags.isRoundedImages()) {
                int imageRootWidth = itemWidth - ShopUtils.dpToPixels(view.getContext(), 20);
                ProductImageLoader.resize((ViewGroup) view.findViewById(R.id.imageRootLy), imageRootWidth);
            }
            BelritoTextView itemTitle = view.findViewById(R.id.itemTitleTv);
            itemTitle.setWidth(itemWidth);
            if (showcaseItem.isItemTitleVisible()) {
                view.findViewById(R.id.itemTitleTv).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.itemTitleTv).setVisibility(View.GONE);
            }
            return new HorizontalViewHolder(view);
        }

        public class HorizontalViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public FrameLayout frame;
            public BelritoTextView stock;
            public BelritoTextView title;
            public BelritoTextView price;
            public LinearLayout bottomLayout;

            public HorizontalViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imageView);
                frame = itemView.findViewById(R.id.imageRootLy);
                stock = itemView.findViewById(R.id.stockTv);
                FontUtils.applyFont(TextStyle.DEFAULT, itemView.getContext(), stock,
                        itemView.getContext());
                title = itemView.findViewById(R.id.itemTitleTv);
                price = itemView.findViewById(R.id.itemPriceTv);
                bottomLayout = itemView.findViewById(R.id.bottom_layout);

                // Scans the full, unfiltered list for any product; prices show only when prices
                // are on and at least one product exists.
                boolean hasProduct = false;
                if (showcaseItem.getItems() != null && showcaseItem.getItems().size() > 0) {
                    for (Object item : showcaseItem.getItems()) {
                        if (((FeaturedItem) item).getType().equals("PRODUCT")) {
                            hasProduct = true;
                            break;
                        }
                    }
                }
                if (showcaseItem.isPriceVisible() && hasProduct) {
                    price.setVisibility(View.VISIBLE);
                } else {
                    price.setVisibility(View.GONE);
                }
                price.setWidth(itemWidth);
                FontUtils.applyFont(TextStyle.MEDIUM, itemView.getContext(), title, itemView.getContext());
                FontUtils.applyFont(TextStyle.MEDIUM, itemView.getContext(), price,
                        itemView.getContext());
                if (!showcaseItem.isPriceVisible() && !showcaseItem.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the grid row's list, already filtered by bindShowcase; columns, spacing and image
     * scale come from the same call.
     */
    public class GridAdapter extends RecyclerView.Adapter {
        /** The binder this grid belongs to; its quick-add clicks (ShareClickListener) read it. */
        public final ShowcaseBinder binder = ShowcaseBinder.this;
        public ProductItem3 showcaseItem;
        public FragmentActivity activity;
        public float scale;
        /**
         * The caller's list itself, not a copy.
         */
        public RealmList<FeaturedItem> items;
        public int columns;
        public int spacing;

        public GridAdapter(FragmentActivity activity, ProductItem3 showcaseItem,
                           int columns, int spacing, RealmList items, float scale) {
            this.showcaseItem = showcaseItem;
            this.activity = activity;
            this.scale = scale;
            this.items = items;
            this.columns = columns;
            this.spacing = spacing;
        }

        @Override
        public int getItemCount() {
            return items != null && items.isValid() ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final GridViewHolder viewHolder = (GridViewHolder) holder;
            final FeaturedItem selectedItem = items.get(position);
            final String type = selectedItem.getType();
            int quickAddVisibility;
            // The quick-add label shows only in two-column grids whose showcase turns labels on; a
            // null label flag counts as off.
            if (columns == 2 && (showcaseItem.getShowLabel() == null ? Boolean.FALSE : showcaseItem.getShowLabel())) {
                quickAddVisibility = View.VISIBLE;
            } else {
                quickAddVisibility = View.GONE;
            }
            viewHolder.quickAdd.setVisibility(quickAddVisibility);
            // Title visibility is reset on every bind because later steps may hide it, and holders
            // are reused.
            viewHolder.title.setVisibility(View.VISIBLE);
            // For products with prices on, the bottom bar and price are shown; the bottom bar may
            // still be hidden further down.
            if (showcaseItem.isPriceVisible() && type.equals("PRODUCT")) {
                viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                viewHolder.price.setVisibility(View.VISIBLE);
            } else {
                viewHolder.price.setVisibility(View.GONE);
            }
            if (selectedItem.getImage() != null &&
                    selectedItem.getImage().getUrl() != null) {
                RequestBuilder<Drawable> request = Glide.with(viewHolder.itemView.getContext()).load(selectedItem.getImage().getUrl());
                request.priority(Priority.HIGH);
                request.placeholder(R.drawable.no_product_icon).error(R.drawable.no_product_icon);
                request.diskCacheStrategy(DiskCacheStrategy.DATA);
                request.into(viewHolder.image);
            } else {
                RequestManager requestManager = Glide.with(viewHolder.itemView.getContext());
                int noProductIcon = R.drawable.no_product_icon;
                RequestBuilder<Drawable> request = requestManager.load(noProductIcon);
                request.priority(Priority.HIGH);
                request.error(noProductIcon);
                request.placeholder(noProductIcon);
                request.into(viewHolder.image);
            }
            if (type.equals("PRODUCT")) {
                final ProductItem productItem = RealmStore.findProduct(Realm.getDefaultInstance(), selectedItem.getRefId());
                if (productItem == null) {
                    viewHolder.title.setText("");
                    viewHolder.price.setText("");
                    viewHolder.stock.setVisibility(View.GONE);
                } else {
                    // The quick-add listener is set only for products found in the store;
                    // ShareClickListener receives the adapter, the holder, the product and the
                    // position.
                    viewHolder.quickAdd.setOnClickListener(new ShareClickListener(this, viewHolder,
                            productItem, position));
                    if (!TextUtils.isEmpty(productItem.getName())) {
                        if (!showcaseItem.isItemTitleVisible()) {
                            viewHolder.image.setContentDescription(productItem.getName());
                        }
                        if (!showcaseItem.isPriceVisible()) {
                            viewHolder.image.setContentDescription(productItem.getName() + " " +
                                    ShopUtils.buildPriceSpannable(productItem.getPrice(), productItem.getCurrency(), null, null, true, false));
                        }
                        viewHolder.title.setText(productItem.getName());
                    } else {
                        viewHolder.title.setText("");
                    }
                    viewHolder.price.setText(ShopUtils.buildPriceSpannable(productItem.getPrice(), productItem.getCurrency(), null, null, true, false));
                    Boolean isSoldOut = RealmStore.findShopConfig(Realm.getDefaultInstance()).getSoldOutEnabled();
                    if (isSoldOut != null && isSoldOut && ShopUtils.filterVisibleItems(productItem.getTags()).size() < 1) {
                        viewHolder.stock.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.stock.setVisibility(View.GONE);
                    }
                    ProductImageLoader.Helper.load(productItem, viewHolder.frame, true, scale);
                }

            } else if (type.equals("CATEGORY")) {
                viewHolder.stock.setVisibility(View.GONE);
                CategoryModel category = RealmStore.findCategory(Realm.getDefaultInstance(), selectedItem.getRefId());
                if (category == null) {
                    viewHolder.title.setText("");
                    // A missing category also hides the price.
                    viewHolder.price.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(category.getName())) {
                    if (!showcaseItem.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(category.getName());
                    }
                    viewHolder.title.setText(category.getName());
                } else {
                    viewHolder.title.setText("");
                }
            } else {
                // Any other type hides its title view when it has no title, and never shows price
                // or stock.
                if (!TextUtils.isEmpty(selectedItem.getTitle())) {
                    if (!showcaseItem.isItemTitleVisible()) {
                        viewHolder.image.setContentDescription(selectedItem.getTitle());
                    }
                    viewHolder.title.setText(selectedItem.getTitle());
                } else {
                    viewHolder.title.setVisibility(View.GONE);
                }
                viewHolder.price.setVisibility(View.GONE);
                viewHolder.stock.setVisibility(View.GONE);
            }
            // Titles are turned off last, after each type branch set its text.
            if (!showcaseItem.isItemTitleVisible()) {
                viewHolder.title.setVisibility(View.GONE);
            }
            // When titles are off and there is no price to show, the bottom bar goes away and the
            // quick-add label takes margins of 7, 12, 7 and 10 dp.
            if (!showcaseItem.isItemTitleVisible() && (!showcaseItem.isPriceVisible() || !"PRODUCT".equals(type))) {
                viewHolder.bottomLayout.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) viewHolder.quickAdd.getLayoutParams())
                        .setMargins(ShopUtils.dpToPixels(viewHolder.itemView.getContext(), 7), ShopUtils.dpToPixels(viewHolder.itemView.getContext(), 12),
                                ShopUtils.dpToPixels(viewHolder.itemView.getContext(), 7), ShopUtils.dpToPixels(viewHolder.itemView.getContext(), 10));
            }

            // Non-clickable grids clear the listener so a reused holder keeps none from an earlier
            // bind; ProductClickListener receives this adapter and the item.
            if (showcaseItem.isClickable()) {
                viewHolder.layout.setOnClickListener(new ProductClickListener(this, selectedItem));
            } else {
                viewHolder.layout.setOnClickListener(null);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showcase_grid, parent, false);
            int availableWidth = ShopUtils.getScreenWidth(parent.getContext());
            // The base cell height comes from ExecutorProvider.computeRatio given columns + 1, the
            // spacing, the screen width and the columns.
            int itemHeight = ExecutorProvider.computeRatio(columns + 1, spacing, availableWidth, columns);
            if (!showcaseItem.getImageRatio().equals("SQUARE")) {
                if (showcaseItem.getImageRatio().equals("HORIZONTAL_RECTANGLE")) {
                    // HORIZONTAL_RECTANGLE takes two thirds and VERTICAL_RECTANGLE three halves,
                    // dividing first: 300 px gives 200 and 450 px.
                    itemHeight = (itemHeight / 3) * 2;
                } else if (showcaseItem.getImageRatio().equals("VERTICAL_RECTANGLE")) {
                    itemHeight = (itemHeight / 2) * 3;
                }
            }

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    itemHeight);
            int border = ShopUtils.dpToPixelsFloat(activity, 0.6f);
            // Full-width grids and grids whose last row is incomplete draw a border around each
            // cell unless the showcase is borderless: the grid item background plus 0.6 dp margins
            // around the image. This pairs with the bind, which sets spacing to 0 for incomplete
            // rows.
            if ((showcaseItem.isFullWidth() != null && showcaseItem.isFullWidth()) ||
                    (items != null && items.size() > 0 && items.size() % columns != 0)) {
                if (!showcaseItem.isBorderless()) {
                    view.setBackground(parent.getContext().getResources().
                            getDrawable(R.drawable.item_grid_bg));
                    params2.setMargins(border, border, border, border);
                }
            }
            // The image always fills the cell width at the computed height.
            view.findViewById(R.id.item_img).setLayoutParams(params2);
            view.setLayoutParams(params1);
            return new GridViewHolder(view);
        }

        public class GridViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public FrameLayout frame;
            public View layout;
            public LinearLayout bottomLayout;
            public BelritoTextView title;
            public BelritoTextView price;
            public BelritoTextView stock;
            public BelritoTextView quickAdd;

            public GridViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.item_img);
                frame = itemView.findViewById(R.id.imageRootLy);
                layout = itemView.findViewById(R.id.layout);
                bottomLayout = itemView.findViewById(R.id.buttomLy);
                title = itemView.findViewById(R.id.itemTitleTv);
                price = itemView.findViewById(R.id.priceTv);
                stock = itemView.findViewById(R.id.stockTv);
                quickAdd = itemView.findViewById(R.id.quickAddToCartTv);
                // The quick-add label uses the primary colour for text and a 1-wide stroke, the
                // secondary colour for its background, and the medium font with 0.075.
                quickAdd.setTextColor(ShopUtils.getPrimaryColor());
                ShopUtils.setStrokeWidth(itemView.getContext(), quickAdd.getBackground(), ShopUtils.getPrimaryColor(), 1);
                ShopUtils.setViewBackgroundColor(quickAdd, ShopUtils.getSecondaryColor());
                FontUtils.applyFont(TextStyle.MEDIUM, itemView.getContext(), quickAdd,
                        itemView.getContext(), 0.075F);
                stock.setFont(itemView.getContext(), ShopUtils.getFontResourceId(itemView.getContext(), TextStyle.DEFAULT.toString()));
                // The stock label gets 12 dp horizontal and 4 dp vertical padding.
                int stockPadding = ShopUtils.dpToPixels(itemView.getContext(), 12);
                int stockPadding2 = ShopUtils.dpToPixels(itemView.getContext(), 4);
                stock.setPadding(stockPadding, stockPadding2, stockPadding, stockPadding2);
                FontUtils.applyFont(TextStyle.MEDIUM, itemView.getContext(), title,
                        itemView.getContext());
                FontUtils.applyFont(TextStyle.MEDIUM, itemView.getContext(), price,
                        itemView.getContext());
            }
        }
    }

    /**
     * Pages of the slider row. Each page takes 85% of the pager width, so part of the next page
     * shows beside the current one.
     */
    public class SliderPagerAdapter extends PagerAdapter {

        public ProductItem3 showcaseItem;
        public RealmList<FeaturedItem> items;

        public SliderPagerAdapter(Context context, ProductItem3 item, boolean hideUnavailable) {
            showcaseItem = item;
            this.items = new RealmList<>();
            // When the first item is a product, products are looked up only with hideUnavailable,
            // and then only those found are kept; otherwise every item is copied.
            if (item.getItems() != null && item.getItems().size() > 0) {
                if ("PRODUCT".equals(((FeaturedItem) item.getItems().get(0)).getType())) {
                    for (FeaturedItem featuredItem : (RealmList<FeaturedItem>) item.getItems()) {
                        if (hideUnavailable) {
                            if (RealmStore.findProduct(Realm.getDefaultInstance(), featuredItem.getRefId()) != null) {
                                items.add(featuredItem);
                            }
                            continue;
                        }
                        items.add(featuredItem);
                    }
                } else {
                    items.addAll(item.getItems());
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view is the key object, so removing it from the container is all that is
            // needed.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A list no longer valid in the store counts as no pages.
            if (items != null && items.isValid()) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final FeaturedItem selectedItem = items.get(position);
            String displayMode = showcaseItem.getDisplayMode();
            int padding = 0;
            View viewSlider;
            // A non-null mode other than INNER uses the outer page layout. INNER and a null mode
            // use the inner one, whose alpha overlay shows for INNER and hides for null.
            if (displayMode != null && !showcaseItem.getDisplayMode().equalsIgnoreCase("INNER")) {
                viewSlider = LayoutInflater.from(container.getContext()).inflate(R.layout.item_showcase_slider_outter, container, false);
            } else {
                viewSlider = LayoutInflater.from(container.getContext()).inflate(R.layout.item_showcase_slider, container, false);
                if (showcaseItem.getDisplayMode() == null) {
                    viewSlider.findViewById(R.id.alphaView).setVisibility(View.GONE);
                } else {
                    viewSlider.findViewById(R.id.alphaView).setVisibility(View.VISIBLE);
                }
            }
            // Padded full-width pages get bigSpacing on the left and bottom, and on top when the
            // title bar is hidden. Unpadded full-width pages get bigSpacing on the right. Any
            // other page has no padding.
            if (showcaseItem.isPadded() != null && showcaseItem.isFullWidth() != null && showcaseItem.isPadded() && showcaseItem.isFullWidth()) {
                if (showcaseItem.isTitleVisible()) {
                    viewSlider.setPadding(bigSpacing, 0, 0, bigSpacing);
                } else {
                    viewSlider.setPadding(bigSpacing, bigSpacing, 0, bigSpacing);
                }
            } else if (showcaseItem.isPadded() != null && !showcaseItem.isPadded() && showcaseItem.isFullWidth()) {
                viewSlider.setPadding(0, 0, bigSpacing, 0);
            } else {
                viewSlider.setPadding(0, 0, 0, 0);
            }
            final ImageView img = viewSlider.findViewById(R.id.imageView);
            if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                padding = bigSpacing;
            }
            // OUTER pages use the same height formula as the slider row: (2 × padding + screen
            // width) × 0.85 / 2. Example: 1080 px unpadded → 459 px.
            if (showcaseItem.getDisplayMode() != null &&
                    showcaseItem.getDisplayMode().equalsIgnoreCase("OUTER")) {
                img.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        (int) (((padding * 2) + ShopUtils.getScreenWidth(container.getContext())) * 0.85 / 2.0)));
            }
            final BelritoTextView itemTitleTv = viewSlider.findViewById(R.id.itemTitleTv);
            final BelritoTextView priceTv = viewSlider.findViewById(R.id.priceTv);
            final FrameLayout imageFrame = viewSlider.findViewById(R.id.imageRootLy);
            final LinearLayout bottomLayout = viewSlider.findViewById(R.id.buttomLy);
            final BelritoTextView stockTv = viewSlider.findViewById(R.id.stockTv);
            stockTv.setFont(container.getContext(), ShopUtils.getFontResourceId(container.getContext(), TextStyle.DEFAULT.toString()));
            itemTitleTv.setFont(container.getContext(), ShopUtils.getFontResourceId(container.getContext(), TextStyle.MEDIUM.toString()));
            priceTv.setFont(container.getContext(), ShopUtils.getFontResourceId(container.getContext(), TextStyle.MEDIUM.toString()));

            // A category or product missing from the store still gets a page, added to the
            // container and returned without text, click or image.
            if (selectedItem.getType().equals("CATEGORY")) {
                CategoryModel category = RealmStore.findCategory(Realm.getDefaultInstance(), selectedItem.getRefId());
                if (category == null) {
                    container.addView(viewSlider);
                    return viewSlider;
                }
                // The category name shows only when it is non-empty and item titles are on.
                if (!TextUtils.isEmpty(category.getName()) && showcaseItem.isItemTitleVisible()) {
                    itemTitleTv.setText(category.getName());
                } else {
                    itemTitleTv.setVisibility(View.GONE);
                }
                priceTv.setVisibility(View.GONE);
                if (!showcaseItem.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                stockTv.setVisibility(View.GONE);
            } else if (selectedItem.getType().equals("PRODUCT")) {
                final ProductItem product = RealmStore.findProduct(Realm.getDefaultInstance(), selectedItem.getRefId());
                if (product == null) {
                    container.addView(viewSlider);
                    return viewSlider;
                }
                if (!TextUtils.isEmpty(product.getName()) && showcaseItem.isItemTitleVisible()) {
                    itemTitleTv.setText(product.getName());
                } else {
                    itemTitleTv.setVisibility(View.GONE);
                }
                // Modes other than INNER pass null colours to the price builder; INNER and a null
                // mode pass the base white colour for both.
                if (showcaseItem.getDisplayMode() != null &&
                        !showcaseItem.getDisplayMode().equalsIgnoreCase("INNER")) {
                    priceTv.setText(ShopUtils.buildPriceSpannable(product.getPrice(), product.getCurrency(), null, null, true, false));
                } else {
                    Double price = product.getPrice();
                    String currency = product.getCurrency();
                    Resources resources = container.getContext().getResources();
                    int baseWhite = R.color.base_white;
                    priceTv.setText(ShopUtils.buildPriceSpannable(price, currency, Integer.valueOf(resources.getColor(baseWhite)),
                            Integer.valueOf(container.getContext().getResources().getColor(baseWhite)), true, false));
                }

                // The price hides when prices are off; the bottom bar goes only when both prices
                // and titles are off.
                if (!showcaseItem.isPriceVisible()) {
                    priceTv.setVisibility(View.GONE);
                }
                if (!showcaseItem.isPriceVisible() && !showcaseItem.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                // Sold out means the shop enables sold-out labels and no tag of the product
                // survives ShopUtils.filterVisibleItems.
                Boolean isSoldOut = RealmStore.findShopConfig(Realm.getDefaultInstance()).getSoldOutEnabled();
                if (isSoldOut != null && isSoldOut && ShopUtils.filterVisibleItems(product.getTags()).size() < 1) {
                    stockTv.setVisibility(View.VISIBLE);
                } else {
                    stockTv.setVisibility(View.GONE);
                }
                // Slider pages pass a factor of 1.0 to the shared product image loader.
                ProductImageLoader.Helper.load(product, imageFrame, true, 1.0f);
            } else {
                // Any other type shows only its own title, never price or stock.
                if (!TextUtils.isEmpty(selectedItem.getTitle())) {
                    itemTitleTv.setText(selectedItem.getTitle());
                } else {
                    itemTitleTv.setVisibility(View.GONE);
                }
                if (!showcaseItem.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                priceTv.setVisibility(View.GONE);
                stockTv.setVisibility(View.GONE);
            }
            // Clickable sliders send page taps to the binder's onItemClick with this item and the
            // showcase.
            if (showcaseItem.isClickable()) {
                viewSlider.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClick(selectedItem, showcaseItem);
                            }
                        });
            }
            // A plain rectangle with no colour set serves as the loading placeholder.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);

            // The page is added to the container before its image load starts; the pager expects
            // instantiateItem to add the view it returns.
            container.addView(viewSlider);

            // An item with an image object loads its URL, with the no-product icon on error;
            // without one the icon is loaded directly.
            if (selectedItem.getImage() != null) {
                RequestBuilder<Drawable> request = Glide.with(container.getContext()).load(selectedItem.getImage().getUrl());
                Priority priority = Priority.HIGH;
                request.priority(priority);
                request.placeholder(gradientDrawable);
                request.error(R.drawable.no_product_icon);
                request.diskCacheStrategy(DiskCacheStrategy.DATA);
                request.priority(priority);
                request.into(img);
            } else {
                RequestManager requestManager = Glide.with(container.getContext());
                int noProductIcon = R.drawable.no_product_icon;
                RequestBuilder<Drawable> request = requestManager.load(noProductIcon);
                request.priority(Priority.HIGH);
                request.placeholder(gradientDrawable);
                request.error(noProductIcon);
                request.into(img);
            }
            return viewSlider;
        }

        /**
         * Every page is 85% of the pager width.
         */
        @Override
        public float getPageWidth(int position) {
            return 0.85f;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by their own view, the object instantiateItem returns.
            return view == object;
        }
    }

    /**
     * Pages of the banner-with-indicator row, one full-width page per item.
     */
    public class BannerPagerAdapter extends PagerAdapter {

        /**
         * bigSpacing for full-width showcases, set once in the constructor; 0 otherwise.
         */
        public int sidePadding = 0;
        public ProductItem3 showcaseItem;
        public RealmList<FeaturedItem> items;
        /**
         * Kept for the image load of a missing category's page.
         */
        public Context context;

        public BannerPagerAdapter(Context context, ProductItem3 item, boolean hideUnavailable) {
            this.showcaseItem = item;
            this.items = new RealmList<>();
            // When the first item is a product, every item is looked up and, with hideUnavailable,
            // kept only when found; any other non-empty list is copied whole.
            if (item.getItems() != null && item.getItems().size() > 0) {
                if ("PRODUCT".equals(((FeaturedItem) item.getItems().get(0)).getType())) {
                    for (FeaturedItem featuredItem : (RealmList<FeaturedItem>) item.getItems()) {
                        ProductItem product = RealmStore.findProduct(Realm.getDefaultInstance(),
                                featuredItem.getRefId());
                        if (hideUnavailable) {
                            if (product != null) {
                                items.add(featuredItem);
                            }
                            continue;
                        }
                        items.add(featuredItem);
                    }
                } else {
                    items.addAll(item.getItems());
                }
            }
            this.context = context;
            if (item.isFullWidth() != null && item.isFullWidth()) {
                sidePadding = bigSpacing;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (items != null && items.isValid()) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final FeaturedItem selectedItem = items.get(position);
            ProductItem3 showcase = showcaseItem;
            Objects.requireNonNull(showcase);
            // A showcase no longer valid in the store gets a fresh empty view in place of a page.
            if (!RealmObject.isValid(showcase)) {
                return new View(container.getContext());
            }
            View view;
            // A non-null mode other than INNER uses the outer banner layout. INNER and a null mode
            // use the inner one, whose alpha overlay shows for INNER and hides for null.
            if (showcaseItem.getDisplayMode() != null &&
                    !showcaseItem.getDisplayMode().equalsIgnoreCase("INNER")) {
                view = LayoutInflater.from(container.getContext()).
                        inflate(R.layout.item_showcase_slider_banner_outter, container, false);
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_showcase_slider_banner, container, false);
                if (showcaseItem.getDisplayMode() == null) {
                    view.findViewById(R.id.alphaView).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.alphaView).setVisibility(View.VISIBLE);
                }
            }
            // Full-width pages get sidePadding on the right; others none.
            if (showcaseItem.isFullWidth() != null && showcaseItem.isFullWidth()) {
                view.setPadding(0, 0, sidePadding, 0);
            } else {
                view.setPadding(0, 0, 0, 0);
            }
            final ImageView img = view.findViewById(R.id.imageView);
            // OUTER pages size the image as bindBannerWithIndicator sizes the INNER pager: square
            // by default, and two thirds or four thirds of the usable width for the rectangle
            // ratios, with the padded width reduced by 2 × bigSpacing first.
            if (showcaseItem.getDisplayMode() != null &&
                    showcaseItem.getDisplayMode().equalsIgnoreCase("OUTER")) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ShopUtils.getScreenWidth(container.getContext()));
                if (showcaseItem.getImageRatio().equals("HORIZONTAL_RECTANGLE")) {
                    if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                        params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ((ShopUtils.getScreenWidth(container.getContext()) - (bigSpacing * 2)) / 3) * 2);
                    } else {
                        params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ((ShopUtils.getScreenWidth(container.getContext())) / 3) * 2);

                    }
                } else if (showcaseItem.getImageRatio().equals("VERTICAL_RECTANGLE")) {
                    if (showcaseItem.isPadded() != null && showcaseItem.isPadded()) {
                        params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ((ShopUtils.getScreenWidth(container.getContext()) - (bigSpacing * 2)) / 3) * 4);
                    } else {
                        params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (ShopUtils.getScreenWidth(container.getContext()) / 3) * 4);

                    }
                }
                img.setLayoutParams(params);
            }

            final FrameLayout imageFrame = view.findViewById(R.id.imageRootLy);
            final BelritoTextView itemTitleTv = view.findViewById(R.id.itemTitleTv);
            final BelritoTextView priceTv = view.findViewById(R.id.priceTv);
            final LinearLayout bottomLayout = view.findViewById(R.id.buttomLy);
            final BelritoTextView stockTv = view.findViewById(R.id.stockTv);
            priceTv.setFont(container.getContext(), ShopUtils.getFontResourceId(container.getContext(), TextStyle.MEDIUM.toString()));
            itemTitleTv.setFont(container.getContext(), ShopUtils.getFontResourceId(container.getContext(), TextStyle.MEDIUM.toString()));
            FontUtils.applyFont(TextStyle.DEFAULT, container.getContext(), stockTv, container.getContext());
            // When the layout has a shadow view, it is made a quarter of the screen height and
            // pinned to the bottom of the page.
            View gradient = view.findViewById(R.id.shadowView);
            if (gradient != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        (ShopUtils.getScreenHeight(container.getContext()) / 4));
                lp.gravity = Gravity.BOTTOM;
                gradient.setLayoutParams(lp);
            }
            // Non-clickable banners clear the listener so a reused page view keeps none from an
            // earlier bind.
            if (showcaseItem.isClickable()) {
                view.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClick(selectedItem, showcaseItem);
                            }
                        });
            } else {
                view.setOnClickListener(null);
            }
            if (selectedItem.getType().equals("CATEGORY")) {
                CategoryModel category = RealmStore.findCategory(Realm.getDefaultInstance(), selectedItem.getRefId());
                // A missing category still gets a page showing the no-product icon, added and
                // returned without texts.
                if (category == null) {
                    RequestBuilder<Drawable> request = Glide.with(context).load(R.drawable.no_product_icon);
                    request.diskCacheStrategy(DiskCacheStrategy.ALL);
                    request.priority(Priority.HIGH);
                    request.into(img);
                    container.addView(view);
                    return view;
                }
                if (!TextUtils.isEmpty(category.getName()) && showcaseItem.isItemTitleVisible()) {
                    itemTitleTv.setText(category.getName());
                } else {
                    itemTitleTv.setVisibility(View.GONE);
                }
                priceTv.setVisibility(View.GONE);
                if (!showcaseItem.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                stockTv.setVisibility(View.GONE);
            } else if (selectedItem.getType().equals("PRODUCT")) {
                final ProductItem product = RealmStore.findProduct(Realm.getDefaultInstance(),
                        selectedItem.getRefId());
                // A missing product gets a page with blank texts and no stock label, added and
                // returned without an image load.
                if (product == null) {
                    itemTitleTv.setText("");
                    priceTv.setText("");
                    stockTv.setVisibility(View.GONE);
                    container.addView(view);
                    return view;
                }
                if (!TextUtils.isEmpty(product.getName()) && showcaseItem.isItemTitleVisible()) {
                    itemTitleTv.setText(product.getName());
                } else {
                    itemTitleTv.setVisibility(View.GONE);
                }
                // INNER pages pass the base white colour for both colour arguments; other modes
                // pass null.
                if (showcaseItem.getDisplayMode() != null &&
                        showcaseItem.getDisplayMode().equalsIgnoreCase("INNER")) {
                    Double price = product.getPrice();
                    String currency = product.getCurrency();
                    Resources resources = container.getContext().getResources();
                    int baseWhite = R.color.base_white;
                    priceTv.setText(ShopUtils.buildPriceSpannable(price, currency, Integer.valueOf(resources.getColor(baseWhite)),
                            Integer.valueOf(container.getContext().getResources().getColor(baseWhite)), true, false));
                } else {
                    priceTv.setText(ShopUtils.buildPriceSpannable(product.getPrice(), product.getCurrency(), null, null, true, false));
                }

                if (!showcaseItem.isPriceVisible()) {
                    priceTv.setVisibility(View.GONE);
                }
                if (!showcaseItem.isPriceVisible() && !showcaseItem.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                // Sold out means the shop enables sold-out labels and no tag of the product
                // survives ShopUtils.filterVisibleItems.
                Boolean isSoldOut = RealmStore.findShopConfig(Realm.getDefaultInstance()).getSoldOutEnabled();
                if (isSoldOut != null && isSoldOut && ShopUtils.filterVisibleItems(product.getTags()).size() < 1) {
                    stockTv.setVisibility(View.VISIBLE);
                } else {
                    stockTv.setVisibility(View.GONE);
                }
                // Banner pages pass a factor of 1.2 to the shared product image loader.
                ProductImageLoader.Helper.load(product, imageFrame, true, 1.2f);
            } else {
                // Any other type hides the bottom bar when it has no title or when titles are off,
                // and never shows stock.
                if (!TextUtils.isEmpty(selectedItem.getTitle())) {
                    itemTitleTv.setText(selectedItem.getTitle());
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                if (!showcaseItem.isItemTitleVisible()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                stockTv.setVisibility(View.GONE);
            }
            // The page is added before its image load starts, as instantiateItem must add the view
            // it returns.
            container.addView(view);
            // An item with an image object loads its URL with the no-product icon as placeholder
            // and error, cached fully on disk; without one the icon is loaded directly.
            if (selectedItem.getImage() != null) {
                RequestBuilder<Drawable> request = Glide.with(container.getContext()).load(selectedItem.getImage().getUrl());
                request.error(R.drawable.no_product_icon).placeholder(R.drawable.no_product_icon);
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.priority(Priority.HIGH);
                request.into(img);
            } else {
                RequestManager requestManager = Glide.with(container.getContext());
                int noProductIcon = R.drawable.no_product_icon;
                RequestBuilder<Drawable> request = requestManager.load(noProductIcon);
                request.priority(Priority.HIGH);
                request.placeholder(noProductIcon);
                request.error(noProductIcon);
                request.into(img);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
