/*
 * Shows one product's detail screen. onCreate loads the product from the local Realm store by the
 * "productId" extra and finishes when none is found. Otherwise it wires price, instalment, variant
 * selector, quantity controls, size chart, info tabs, recommendations, recently viewed items,
 * review summary, customization and the media pager. Network work for pages, tabs,
 * recommendations, the size chart and reviews starts in onCreate and is finished by callback
 * objects that receive this activity and the views to fill. CommonVariant holds the
 * variant-related views, and EventBus events for variant select and deselect, gallery image, media
 * position, quick add and indicator hide update the screen afterwards. onResume sends a
 * product-view event to each enabled analytics integration, and onPause, onStop and onDestroy
 * pause or release the web view and the pager's players.
 */
package com.belrito.theme3.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.resources.TextStyler
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.shopify2.CheckoutStatusHandler
import api.PageFetcher
import app.shopify2.ReviewSummaryCallback
import app.shopify2.ShowcaseCallback
import basecallbacks.AddToCartClickListener
import app.callbacks.NavigationClickListener3 as BackClickListener
import app.callbacks.BackgroundExecutorProvider
import basecallbacks.CollectionCallback
import app.callbacks.ActionClickListener4 as FeedbackClickListener
import app.callbacks.MessageUtils
import basecallbacks.PageCallback
import basecallbacks.PageServicesCallback
import basecallbacks.RequestHandlers
import app.callbacks.MultiActionClickListener as ShareClickListener
import app.callbacks.ToolbarClickListener3
import app.listeners.ProfileResultCallback
import baselisteners.SizeChartClickListener
import com.belrito.R.anim as Anims
import com.belrito.R.drawable as DrawableResIds
import com.belrito.R.layout as Layouts
import baseres.VariantInfoLoader
import com.belrito.R.id as ViewIds
import baseutil.AddToCartAnimationListener
import analytics.AnalyticsTracker as AnalyticsManager
import analytics.AnalyticsTracker
import analytics.ShopUtils as CommonFunctions
import baseutil.ProductViewTracker
import analytics.SessionManager as RealmQueries
import io.branch.referral.util.CurrencyType as BranchCurrency
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.BRANCH_STANDARD_EVENT as BranchEventType
import com.bumptech.glide.load.engine.DiskCacheStrategy as CacheStrategy
import cartevents.QuickAddEvent
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.airbnb.lottie.LottieAnimationView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.appsflyer.AppsFlyerLib
import com.fatboyindustrial.gsonjodatime.DateTimeConverter
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.belrito.BelritoApplication
import com.belrito.base.CommonVariant
import com.belrito.base.activity.BaseProductDetailActivity
import com.belrito.base.activity.VideoFullscreenActivity
import com.belrito.base.adapter.ProductDetailImagePagerAdapter
import com.belrito.base.adapter.RecommendedProductsAdapter
import com.belrito.base.util.ActivityFunction
import com.belrito.base.view.BelritoTextView
import com.belrito.base.view.ShopneyChatButton
import com.belrito.base.view.ShopneyFavoriteView
import analytics.AnalyticsClient
import org.greenrobot.eventbus.EventBus
import event.BasketUpdatedEvent
import events.GalleryImageEvent
import events.IndicatorHideEvent
import app.events.MediaPositionEvent
import events.VariantDeselectEvent
import events.VariantSelectEvent
import gsontypes.JodaTypes
import com.bumptech.glide.request.RequestOptions as ImageOptions
import com.bumptech.glide.Glide as ImageLoader
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.ContentMetadata
import io.realm.Realm
import io.swagger.client.api.IntegrationEndpointsApi
import io.swagger.client.model.ThemeConfigDTO
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import app.tracking.AddToCartPayload
import app.tracking.KlaviyoTracker
import kotlin.jvm.internal.Ref
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import model.CartItem
import model.FontType
import model.FeatureFlags as IntegrationHelper
import model.Product
import model.Variant
import model.VariantAvailability
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import querycallbacks.TabQueryCallback
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import com.shopify.graphql.support.ID as CheckoutId
import app.shopify.ApiModels as StorefrontSchema
import sizechart.SizeChart
import theme3listeners.CustomizeClickListener
import theme3listeners.KiwiSizeChartCallback
import theme3listeners.MinusClickListener
import theme3listeners.PagerPositionRunnable
import theme3listeners.PlusClickListener
import theme3listeners.ReviewSummaryHandler
import theme3listeners.SummaryLayoutListener
import com.belrito.R.color as Colors
import com.belrito.R.id as Ids
import com.belrito.R.layout as LayoutIds
import com.belrito.R.string as Strings
import volleylisteners.KiwiErrorListener

/**
 * Most fields are public, and several are marked JvmField so they are plain Java fields. This lets
 * the listener and callback classes that receive this activity read and set them.
 */
@ActivityFunction
class Theme3ProductDetailActivity : BaseProductDetailActivity() {

    /**
     * Assigned in onCreate before the pager adapter is attached. GalleryImageEvent and the video
     * result read it, so reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imagePager: ViewPager
    lateinit var pagerIndicator: ScrollingPagerIndicator

    /**
     * Read from the "productId" intent extra. It is used to look up the product and as the handle
     * for the review summary request.
     */
    @JvmField
    var productId: String? = null
    /**
     * The detail entity from Realm. It is looked up twice in onCreate, and a null result finishes
     * the activity.
     */
    @JvmField
    var product: Product? = null
    /**
     * Created near the end of onCreate, so it stays null when onCreate returns early for a missing
     * product. onPause, onStop and onDestroy check for null before touching its players.
     */
    @JvmField
    var imagePagerAdapter: ProductDetailImagePagerAdapter? = null

    /**
     * Set by VariantSelectEvent and cleared to null by VariantDeselectEvent. Null means no variant
     * is chosen.
     */
    @JvmField
    var selectedVariant: Variant? = null
    /**
     * Built in onCreate after the price and stock views exist, and given references to them before
     * the variant selector is built.
     */
    @JvmField
    var commonVariant: CommonVariant? = null
    /**
     * Registered in onCreate and launched by MediaPositionEvent. Its result carries
     * "media_position" for seeking the pager's current video.
     */
    var videoLauncher: ActivityResultLauncher<Intent>? = null

    var productInfoTabs: LinearLayout? = null
    /**
     * The single WebView created in onCreate and handed to the tab builders. It is paused and
     * resumed with the activity, then destroyed and set to null in onDestroy.
     */
    var webView: WebView? = null
    lateinit var detailScroll: NestedScrollView

    var instalmentLayout: LinearLayout? = null
    var instalmentTitle: BelritoTextView? = null
    var instalmentImage: ImageView? = null
    var customizeLayout: LinearLayout? = null
    var customizeTv: BelritoTextView? = null
    var customizeIv: ImageView? = null
    var addToCartRoot: ViewGroup? = null
    @JvmField
    var addToCartTv: BelritoTextView? = null
    @JvmField
    var addToCartAnimation: LottieAnimationView? = null

    /**
     * Gets a SummaryLayoutListener in onCreate.
     */
    @JvmField
    var summaryLayout: ViewGroup? = null
    var imageRootLayout: FrameLayout? = null
    /**
     * Overlay that shows the product image only when the "animation" extra is true. It is hidden
     * after 800 ms.
     */
    @JvmField
    var animationImage: ImageView? = null
    var price: BelritoTextView? = null
    var productName: BelritoTextView? = null
    var salePrice: BelritoTextView? = null
    var unitPrice: BelritoTextView? = null
    var vendorTv: BelritoTextView? = null

    /**
     * Hosts the variant selector. It is hidden, together with the size chart row, when the product
     * has no real options.
     */
    var variantLayout: FrameLayout? = null
    @JvmField
    var variantBackground: ViewGroup? = null
    // variant quantity layout
    var variantQuantityTv: BelritoTextView? = null
    var variantQuantityIv: ImageView? = null

    var relatedLayoutManager: LinearLayoutManager? = null
    var relatedProductsRecycler: RecyclerView? = null
    var relatedAdapter: RecommendedProductsAdapter? = null
    /**
     * Starts empty and is the list given to relatedAdapter in onCreate.
     */
    var relatedProducts: ArrayList<Product> = ArrayList()
    var recommendedTitle: BelritoTextView? = null
    var noRecommendedView: View? = null

    /**
     * Read from the theme config when the activity object is constructed, before onCreate. When
     * true, onCreate hides the quantity row and its divider.
     */
    var hideQuantity = RealmQueries.getThemeConfig(Realm.getDefaultInstance()).isQuantityHidden()
    @JvmField
    var amountTv: BelritoTextView? = null
    var quantityTv: BelritoTextView? = null
    var plusButton: ImageView? = null
    var minusButton: ImageView? = null
    @JvmField
    var favoriteView: ShopneyFavoriteView? = null

    var chatButton: FrameLayout? = null
    /**
     * Its hasIds flag becomes true when at least one variant has a non-empty id. That flag is
     * copied to commonVariant.hasVariantIds.
     */
    var variantAvailability: VariantAvailability? = null
    var cartItem: CartItem? = null

    var isRefreshing = false

    /**
     * Compared with the request code in onActivityResult. A RESULT_OK under this code moves the
     * pager to the returned position.
     */
    var variantRequestCode = 1

    companion object {
        const val INITIAL_INDEX = 0
    }

    /** Shows the size-chart row once a chart is known to exist; a tap on it runs [listener]. */
    fun setupSizeChart(sizeChartLayout: ViewGroup, listener: sizechart.SizeChartCallback) {
        sizeChartLayout.visibility = View.VISIBLE
        sizeChartLayout.setOnClickListener(listener)
    }

    /**
     * Fills the size chart row from a chart that onCreate chose. The image shows only for a
     * non-empty image URL, otherwise the image view is hidden. The title replaces the text only
     * when it is non-empty, so an empty title keeps the layout's default text. The label is
     * underlined and a tap opens SizeChartClickListener in mode 2. onCreate calls this for every
     * chart that is not fetched from the provider checked by isSizeChartProvider.
     */
    fun showSizeChart(sizeChartLayout: ViewGroup, sizeChart: SizeChart) {
        val sizeChartTv = findViewById<BelritoTextView>(Ids.sizeChartTv)
        val sizeChartIv = findViewById<ImageView>(Ids.sizeChartIv)
        if (!TextUtils.isEmpty(sizeChart.getImageUrl())) {
            ImageLoader.with(this).load(sizeChart.getImageUrl()).into(sizeChartIv)
        } else {
            sizeChartIv.visibility = View.GONE
        }
        sizeChartTv.applyFont(this, CommonFunctions.getFont(this, FontType.DEFAULT.toString()))
        // OR-ing the flag keeps whatever paint flags the view already has and adds only the
        // underline.
        sizeChartTv.paintFlags = sizeChartTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        sizeChartLayout.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(sizeChart.getTitle())) {
            sizeChartTv.text = sizeChart.getTitle()
        }
        sizeChartLayout.setOnClickListener(SizeChartClickListener(this, sizeChart, 2))
    }

    /**
     * Handles two results. A RESULT_OK under variantRequestCode moves the image pager to the
     * position the other screen returns. A RESULT_OK under request code 700 resets the quantity
     * shown to 1. Any other code or result is ignored here after the base class has seen it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == variantRequestCode && resultCode == Activity.RESULT_OK) {
            // The not-null assertion means a RESULT_OK for the variant request must come with an
            // intent. A missing "lastPosition" extra becomes position 0.
            val lastPassedPosition: Int = data!!.getIntExtra("lastPosition", 0)
            // The position change is posted with a 100 ms delay rather than applied at once.
            // PagerPositionRunnable receives this activity and the position.
            Handler().postDelayed(PagerPositionRunnable(this, lastPassedPosition), 100)
        } else if (requestCode == 700 && resultCode == Activity.RESULT_OK) {
            amountTv?.text = "1"
        }
    }

    /**
     * Builds the whole screen in a fixed order. It looks up the product and returns early when it
     * is missing, records the product in the recently viewed list, and binds views and fonts. The
     * product block sets up tabs, prices, variants, the size chart and add-to-cart. After that
     * come recommendations, recently viewed items, reviews, customization, the media pager and the
     * video result launcher.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the slide animation applies to the transition into this
        // screen.
        overridePendingTransition(Anims.slide_in_right, Anims.slide_out_left)
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_product_detail_theme3)

        initialize()

        productId = intent.getStringExtra("productId")
        product = RealmQueries.findDetailProduct(Realm.getDefaultInstance(), productId)
        // With no stored product there is nothing to show. The activity finishes and returns
        // before any view is bound, so lateinit views and the pager adapter stay unset.
        if (product == null) {
            finish()
            return
        }

        val app = BelritoApplication.instance
        // The list holds list entities: in this block "product" is this product's one.
        run {
        // Converts the detail entity to the list entity the shared list stores. contains and
        // remove then compare list entities through their equals.
        val product = RealmQueries.toListProduct(this.product)
        try {
            // Removing and then appending moves a product that was viewed before to the end of the
            // list. For example, [A, B, C] becomes [A, C, B] when B is viewed again.
            if (app.recentlyViewedProducts != null) {
                if (app.recentlyViewedProducts.contains(product)) {
                    app.recentlyViewedProducts.remove(product)
                }
                app.recentlyViewedProducts.add(product)
            }
        } catch (e: Exception) {
            // Any exception while updating the list replaces it with a new list that holds only
            // this product.
            app.recentlyViewedProducts = ArrayList()
            //set first element
            app.recentlyViewedProducts.add(product)
        }
        }
        relatedProductsRecycler = findViewById(Ids.relatedProductsRecycler)
        recommendedTitle = findViewById(Ids.recommendedProductsRecyclerTitle)
        TextStyler.apply(
            FontType.DEFAULT,
            this,
            recommendedTitle,
            this
        )
        recommendedTitle?.text = CommonFunctions.formatTitle(resources.getString(Strings.recommended_products_title))
        // The recommended products row scrolls horizontally and is not reversed.
        relatedLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        relatedAdapter = RecommendedProductsAdapter(this, relatedProducts)
        relatedProductsRecycler?.layoutManager = relatedLayoutManager
        relatedProductsRecycler?.adapter = relatedAdapter
        noRecommendedView = findViewById(Ids.noRecommendedView)

        vendorTv = findViewById(Ids.vendorTv)
        TextStyler.apply(
            FontType.DEFAULT,
            this,
            vendorTv,
            this
        )

        val toolbar = findViewById<ViewGroup>(Ids.toolbar)
        addToCartRoot = findViewById(Ids.addToCartRootLy)
        addToCartAnimation = findViewById(Ids.addToCartAnimation)

        summaryLayout = findViewById(Ids.summaryLy)
        val quantityRoot = findViewById<ViewGroup>(Ids.quantityRoot)

        // The quantity row and its divider are hidden together, so no stray divider remains when
        // quantity selection is off.
        if (hideQuantity) {
            quantityRoot.visibility = View.GONE
            val divider = findViewById<View>(Ids.quantityDivider)
            divider.visibility = View.GONE
        }

        price = findViewById(Ids.price)
        instalmentLayout = findViewById(Ids.instalment_layout)
        instalmentTitle = findViewById(Ids.instalment_title)
        instalmentImage = findViewById(Ids.instalment_image)
        salePrice = findViewById(Ids.salePrice)
        unitPrice = findViewById(Ids.unitPrice)
        productName = findViewById(Ids.product_name)
        val share = findViewById<ImageView>(Ids.share)
        animationImage = findViewById(Ids.animationImage)
        val backButton = findViewById<FrameLayout>(Ids.backBtn)
        val searchButton = findViewById<FrameLayout>(Ids.menu_button)
        imagePager = findViewById(Ids.image_pager)
        pagerIndicator = findViewById(Ids.titles)
        addToCartTv = findViewById(Ids.addtoCart)
        val feedbackButton = findViewById<ImageView>(Ids.feedback)
        ShopneyChatButton.setImageDrawableByType(this, feedbackButton)
        quantityTv = findViewById(Ids.quantity_tv)

        amountTv = findViewById(Ids.amount)
        amountTv?.text = "1"
        TextStyler.apply(
            FontType.MEDIUM,
            this,
            amountTv,
            this
        )

        plusButton = findViewById(Ids.plus)
        minusButton = findViewById(Ids.minus)
        chatButton = findViewById(Ids.chat_button)
        productInfoTabs = findViewById(Ids.product_info_tabs)
        variantLayout = findViewById(Ids.variant_layout)
        imageRootLayout = findViewById(Ids.imageRootLy)
        detailScroll = findViewById(Ids.detail_scroll)
        variantBackground = findViewById(Ids.variant_bg)
        TextStyler.apply(
            FontType.MEDIUM,
            this,
            productName,
            this
        )
        TextStyler.apply(
            FontType.DEFAULT,
            this,
            quantityTv,
            this
        )
        TextStyler.apply(
            FontType.DEFAULT,
            this,
            salePrice,
            this
        )
        TextStyler.apply(
            FontType.DEFAULT,
            this,
            unitPrice,
            this
        )
        TextStyler.apply(
            FontType.DEFAULT,
            this,
            price,
            this
        )

        // The button's text color, font, letter spacing and background come from the shop's
        // settings.
        addToCartTv?.setTextColor(CommonFunctions.getButtonTextColor())
        addToCartTv?.applyFont(this, CommonFunctions.getFont(this, FontType.DEFAULT.toString()))
        addToCartTv?.setSpacing(0.125F)
        addToCartTv?.background = resources.getDrawable(DrawableResIds.login_button_bg)
        // The drawable is set first so the theme color tint applies to that drawable.
        CommonFunctions.tintBackground(addToCartTv, CommonFunctions.getThemeColor())

        // share button
        share.setOnClickListener(ShareClickListener(this, 2))
        //backButton
        backButton.visibility = View.VISIBLE
        //searchButton
        searchButton.visibility = View.GONE

        // Whether the feedback button shows depends on the app config. Its click listener is
        // attached either way.
        if (RealmQueries.getAppConfig(Realm.getDefaultInstance()).isFeedbackEnabled()) {
            feedbackButton.visibility = View.VISIBLE
        } else {
            feedbackButton.visibility = View.GONE
        }

        feedbackButton.setOnClickListener(FeedbackClickListener(this, 4))
        chatButton?.visibility = View.GONE
        backButton.setOnClickListener(BackClickListener(this, 3))

        // The product is read from Realm again. Everything inside the else branch below depends on
        // that lookup returning a product.
        product = RealmQueries.findDetailProduct(Realm.getDefaultInstance(), productId)
        if (product == null) {
            finish()
        } else {
            val tabsLayout: ViewGroup = productInfoTabs!!
            // This one WebView serves both tab paths below and is kept in webView for the
            // lifecycle calls.
            val detailWebView = WebView(this)
            webView = detailWebView
            val currentProduct = product!!
            // When page services are on, the tabs are built by PageServicesCallback after pages
            // and tab collections have loaded. Otherwise loadProductInfoTabs builds them straight
            // away.
            if (RealmQueries.getThemeConfig(Realm.getDefaultInstance()).isPageServicesEnabled()) {
                // Adds 8 dp of bottom padding to the tabs container, converted to pixels for this
                // screen.
                tabsLayout.setPadding(0, 0, 0, CommonFunctions.dpToPx(this, 8))
                val pageServicesOnComplete = PageServicesCallback(this, currentProduct, detailWebView, tabsLayout)
                // the tabs are built once both the pages and the tab contents are loaded
                val pagesLoaded = Ref.BooleanRef()
                val tabsLoaded = Ref.BooleanRef()
                // Collects only pages that are not already in the local store, so pages that were
                // fetched before are not requested again.
                val pageIds = ArrayList<String>()
                val tabsConfig = RealmQueries.getThemeConfig(Realm.getDefaultInstance()).getProductTabsConfig()
                if (tabsConfig?.getTabs() != null && !tabsConfig.getTabs().isEmpty()) {
                    val tabs = RealmQueries.getThemeConfig(Realm.getDefaultInstance()).getProductTabsConfig()?.getTabs()
                    if (tabs != null) {
                        for (tab in tabs) {
                            if ("PAGEID" == tab.getType()) {
                                val pageGid = "gid://shopify/Page/" + tab.getContent()!!.getPageId()
                                if (RealmQueries.findPage(pageGid) == null) {
                                    pageIds.add(pageGid)
                                }
                                // A PAGEID tab is never also handled as a metafield tab.
                                continue
                            }
                            // For a metafield tab, the value stored on this product under the
                            // namespace and key is used as the page id. It is added only when it
                            // is non-empty and not found locally.
                            if ("PAGEREF_METAFIELD" == tab.getType()) {
                                val namespace = tab.getContent()!!.getNamespace()!!
                                val key = tab.getContent()!!.getKey()!!
                                val metafieldPageId = getMetafieldValue(currentProduct, namespace, key)
                                if (!TextUtils.isEmpty(metafieldPageId) && RealmQueries.findPage(metafieldPageId) == null) {
                                    pageIds.add(metafieldPageId)
                                }
                            }
                        }
                    }
                }
                // When no page is missing, the page side is marked done at once. onComplete runs
                // only if the tab side has already finished.
                if (!pageIds.isEmpty()) {
                    PageFetcher.fetchPages(pageIds, PageCallback(this, pagesLoaded, tabsLoaded, pageServicesOnComplete))
                } else {
                    pagesLoaded.element = true
                    if (tabsLoaded.element) {
                        pageServicesOnComplete.onComplete(true)
                    }
                }
                // A tag counts as a tab only when it contains both "__tab" and a colon. The handle
                // is the text between the first and second colon, so "__tab:size-guide" gives
                // "size-guide" and "__tab:a:b" gives "a".
                val tabHandles = ArrayList<String>()
                for (tag in currentProduct.getTags()) {
                    if (tag!!.contains("__tab") && tag.contains(":")) {
                        val handle = tag.split(":")[1]
                        if (RealmQueries.findTab(handle) == null) {
                            tabHandles.add(handle)
                        }
                    }
                }
                if (!tabHandles.isEmpty()) {
                    // The counter starts at the number of missing tab handles and is shared by
                    // every CollectionCallback. With three handles it starts at 3 and three
                    // queries are sent.
                    val remaining = Ref.ObjectRef<AtomicInteger>()
                    remaining.element = AtomicInteger(tabHandles.size)
                    for (handle in tabHandles) {
                        val tabCallback = CollectionCallback(this, remaining, tabsLoaded, pagesLoaded, pageServicesOnComplete)
                        // One storefront query is sent per handle, and each result goes to its own
                        // CollectionCallback through TabQueryCallback.
                        val tabQuery = StorefrontSchema.query(CommonFunctions.getQueryDirectives(), RequestHandlers(handle))
                        BelritoApplication.instance.getGraphClient().queryGraph(tabQuery)
                            .enqueue(TabQueryCallback(tabCallback, 1))
                    }
                } else {
                    // With no tab to fetch, the tab side is marked done at once. onComplete runs
                    // only if the page side has already finished.
                    tabsLoaded.element = true
                    if (pagesLoaded.element) {
                        pageServicesOnComplete.onComplete(true)
                    }
                }
            } else {
                loadProductInfoTabs(currentProduct, detailWebView, tabsLayout)
            }
            // Instalment info first uses the product price. VariantSelectEvent runs this again
            // with the chosen variant's price and currency.
            setupInstalment(
                instalmentLayout,
                product!!.getPriceValue(),
                product!!.getCurrencyCode(),
                instalmentTitle,
                instalmentImage
            )
            // Only the presence of a non-empty variant id affects the result. One such variant is
            // enough to set hasIds.
            val availability = VariantAvailability()
            RealmQueries.getThemeConfig(Realm.getDefaultInstance()).getInventoryPolicy()
            for (variant in product!!.getVariants()) {
                if (variant.getQuantityAvailable() != null) {
                    variant.getQuantityAvailable().toInt()
                }
                if (!TextUtils.isEmpty(variant.id())) {
                    availability.hasIds = true
                }
            }
            variantAvailability = availability
            // A product counts as having no options when it has exactly one variant whose first
            // selected option value is empty, or when hasNoVariantOptions says so. For example, a
            // single variant with option value "" uses no_variant_stock_layout, and every other
            // product uses variant_quantity_layout. The same test is repeated below for the stock
            // layout and for variant visibility.
            var variantQuantityLayout: ViewGroup?
            if ((product!!.getVariants().size == 1 && product!!.getVariants()[0].getSelectedOptions() != null && product!!.getVariants()[0].getSelectedOptions().size > 0 &&
                        TextUtils.isEmpty(
                            product!!.getVariants()[0].getSelectedOptions()[0].getValue()
                        )) || CommonFunctions.hasNoVariantOptions(product)
            ) {
                variantQuantityLayout =
                    findViewById(Ids.no_variant_stock_layout)
                variantQuantityLayout!!.visibility = View.VISIBLE
                variantQuantityTv = variantQuantityLayout.findViewById(Ids.variantQuantityTv)
                variantQuantityIv = variantQuantityLayout.findViewById(Ids.variantQuantityIv)
            } else {
                variantQuantityLayout =
                    findViewById(Ids.variant_quantity_layout)
                variantQuantityLayout!!.visibility = View.VISIBLE
                variantQuantityTv = variantQuantityLayout.findViewById(Ids.variantQuantityTv)
                variantQuantityIv = variantQuantityLayout.findViewById(Ids.variantQuantityIv)
            }
            TextStyler.apply(
                FontType.DEFAULT,
                this,
                variantQuantityTv,
                this
            )
            if (!TextUtils.isEmpty(product!!.getTitle())) {
                productName!!.text = product!!.getTitle()
            }
            if (!TextUtils.isEmpty(product!!.getCompareAtPriceText())) {
                price!!.visibility = View.VISIBLE
                price!!.text = product!!.getCompareAtPriceText()
                price!!.paintFlags = price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                salePrice!!.setTextColor(resources.getColor(Colors.base_dark_pink))
            } else {
                price!!.visibility = View.GONE
                salePrice!!.gravity = Gravity.START
                salePrice!!.setTextColor(resources.getColor(Colors.color_69))
            }
            if (!TextUtils.isEmpty(product!!.getPriceText())) {
                salePrice!!.visibility = View.VISIBLE
                salePrice!!.text = product!!.getPriceText()
            } else {
                salePrice!!.visibility = View.GONE
            }
            // The price, stock and vendor views are handed to CommonVariant before the selector is
            // built, so the selector works on the same views this screen shows.
            commonVariant = CommonVariant(getActivityContext(), product)
            commonVariant!!.addToCartTv = addToCartTv

            commonVariant!!.salePriceTv = salePrice
            commonVariant!!.unitPriceTv = unitPrice
            commonVariant!!.priceTv = price
            commonVariant!!.variantQuantityTv = variantQuantityTv
            commonVariant!!.variantQuantityIv = variantQuantityIv
            commonVariant!!.vendorTv = vendorTv
            commonVariant!!.hasVariantIds = variantAvailability!!.hasIds
            if ((product!!.getVariants().size == 1 && product!!.getVariants()[0].getSelectedOptions() != null && product!!.getVariants()[0].getSelectedOptions().size > 0 &&
                        TextUtils.isEmpty(
                            product!!.getVariants()[0].getSelectedOptions()[0].getValue()
                        )) || CommonFunctions.hasNoVariantOptions(product)
            ) {
                // Points stockLayout at the same layout that was made visible above.
                commonVariant!!.stockLayout = findViewById<View>(Ids.no_variant_stock_layout)
            } else {
                commonVariant!!.stockLayout = findViewById<View>(Ids.variant_quantity_layout)
            }
            val selector = commonVariant!!
            val variantRoot: ViewGroup = variantLayout!!
            // The not-null assertion means a missing selector type in the theme config throws
            // here.
            val selectorType = RealmQueries.getThemeConfig(Realm.getDefaultInstance()).getVariantSelectorType()!!
            // The block selector builds a vertical column: a divider, then one inflated row per
            // variant type with its name and a horizontal RecyclerView. Each row's values are
            // filled by a VariantInfoLoader posted 200 ms later on the main looper. Any other
            // selector type is built by createVariantLayout.
            if (selectorType == ThemeConfigDTO.VariantSelectorTypeEnum.BLOCK.getValue()) {
                selector.selectorType = "type1"
                val variantTypesLayout = LinearLayout(selector.context)
                variantTypesLayout.orientation = LinearLayout.VERTICAL
                variantTypesLayout.gravity = Gravity.CENTER
                val divider = LayoutInflater.from(selector.context).inflate(Layouts.layout_divider, variantTypesLayout, false)
                variantRoot.addView(variantTypesLayout)
                variantTypesLayout.addView(divider)
                for (variantType in selector.product.getVariantTypes()) {
                    val type = variantType!!
                    val variantTypeLayout = LayoutInflater.from(selector.context)
                        .inflate(Layouts.item_variant_type_1, variantTypesLayout, false) as LinearLayout
                    val variantTypeTv = variantTypeLayout.findViewById<BelritoTextView>(ViewIds.variantTypeTv)
                    val context = selector.context
                    variantTypeTv.applyFont(context, CommonFunctions.getFont(context, FontType.DEFAULT.toString()))
                    variantTypeTv.text = type.getName()
                    val variantInfoRv = variantTypeLayout.findViewById<RecyclerView>(ViewIds.variantInfoRv)
                    variantInfoRv.layoutManager = LinearLayoutManager(selector.context, LinearLayoutManager.HORIZONTAL, false)
                    Handler(Looper.getMainLooper()).postDelayed(
                        VariantInfoLoader(variantInfoRv, selector, type, variantTypesLayout, variantTypeLayout),
                        200L
                    )
                }
                // After the selection is refreshed, spacing depends on the stock line. When it is
                // hidden, the variant area gets 20 dp of bottom padding. When it is visible, the
                // stock layout gets 20 dp of top padding instead.
                selector.refreshSelection()
                val stockLayout = selector.stockLayout
                if (stockLayout != null && stockLayout.visibility != View.VISIBLE) {
                    variantRoot.setPadding(
                        variantRoot.paddingLeft,
                        variantRoot.paddingTop,
                        variantRoot.paddingRight,
                        CommonFunctions.dpToPx(selector.context, 20)
                    )
                } else {
                    val visibleStockLayout = selector.stockLayout
                    if (visibleStockLayout != null && visibleStockLayout.visibility == View.VISIBLE) {
                        val stockGroup = visibleStockLayout as ViewGroup
                        stockGroup.setPadding(
                            stockGroup.paddingLeft,
                            CommonFunctions.dpToPx(selector.context, 20),
                            stockGroup.paddingRight,
                            stockGroup.paddingBottom
                        )
                    }
                }
            } else {
                selector.createVariantLayout(variantRoot)
            }
            // The quantity buttons get their listeners whichever selector type was built.
            plusButton?.setOnClickListener(PlusClickListener(this))
            minusButton?.setOnClickListener(MinusClickListener(this))
            if ((product!!.getVariants().size == 1 && product!!.getVariants()[0].getSelectedOptions() != null && product!!.getVariants()[0].getSelectedOptions().size > 0 &&
                        TextUtils.isEmpty(
                            product!!.getVariants()[0].getSelectedOptions()[0].getValue()
                        )) || CommonFunctions.hasNoVariantOptions(product)
            ) {
                // A product without real options hides both the variant area and the size chart
                // row.
                variantLayout!!.visibility = View.GONE
                val sizeChartLy = findViewById<ViewGroup>(Ids.sizeChartLy)
                sizeChartLy.visibility = View.GONE
            } else {
                variantLayout!!.visibility = View.VISIBLE
                val sizeChartLy = findViewById<ViewGroup>(Ids.sizeChartLy)
                // The size chart row stays hidden unless the size chart integration is enabled.
                if (IntegrationHelper.isIntegrationEnabled("sizechart")) {
                    //check if we have a size chart creation rule for this product
                    val sizeChartProduct = product
                    var sizeChartToUse: SizeChart? = null
                    if (!(sizeChartProduct != null && sizeChartProduct.getVariants() != null && sizeChartProduct.getVariants().size == 1 &&
                                sizeChartProduct.getVariants()[0].getSelectedOptions() != null &&
                                sizeChartProduct.getVariants()[0].getSelectedOptions().size > 0 &&
                                TextUtils.isEmpty(
                                    sizeChartProduct.getVariants()[0].getSelectedOptions()[0].getValue()
                                ))
                    ) {
                        // The charts are parsed from the integration's JSON with Gson, using a
                        // Joda DateTime converter. If the JSON is empty no chart is chosen. If
                        // parsing fails the list becomes null and again no chart is chosen.
                        val sizeChartsString = IntegrationHelper.getIntegrationJson("sizechart", "sizeCharts")
                        var sizeCharts: ArrayList<SizeChart>? = ArrayList()
                        if (!TextUtils.isEmpty(sizeChartsString)) {
                            try {
                                val arrayTypeToken =
                                    object :
                                        TypeToken<ArrayList<SizeChart>?>() {}.type
                                val gsonBuilder = GsonBuilder()
                                gsonBuilder.registerTypeAdapter(JodaTypes.DATE_TIME, DateTimeConverter())
                                val gson = gsonBuilder.create()
                                sizeCharts = gson.fromJson(sizeChartsString, arrayTypeToken)
                            } catch (e: Exception) {
                                sizeCharts = null
                            }
                            if (sizeCharts != null) {
                                if (sizeCharts.size != 0) {
                                    // For this provider the first chart in the list is used. For
                                    // any other provider the first chart whose rules match the
                                    // product under its match mode is used.
                                    if (IntegrationHelper.isSizeChartProvider("kiwi")) {
                                        //kiwi size chart definition
                                        sizeChartToUse = sizeCharts[0]
                                    } else {
                                        //check which rule matches the current product
                                        for (sizeChart in sizeCharts) {
                                            if (IntegrationHelper.matchesRules(
                                                    sizeChartProduct,
                                                    null,
                                                    sizeChart.getRules(),
                                                    sizeChart.getRuleMatch()
                                                )
                                            ) {
                                                sizeChartToUse = sizeChart
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        sizeChartToUse = null
                    }
                    // With no chart, the row is hidden and its click listener is removed.
                    if (sizeChartToUse == null) {
                        sizeChartLy.visibility = View.GONE
                        sizeChartLy.setOnClickListener(null)
                    } else {
                        // For this provider the chart URL is built from the shop domain, the
                        // product's collections and tags joined by toCommaSeparated, the numeric
                        // product id, the vendor, the product type and a source parameter. The URL
                        // is stored on the chart and fetched with a GET request.
                        // KiwiSizeChartCallback receives both the success and the error result.
                        if (IntegrationHelper.isSizeChartProvider("kiwi")) {
                            //set size chart url
                            val kiwiProduct = product!!
                            val shopDomain = RealmQueries.getShopInfo(Realm.getDefaultInstance()).getShopDomain()
                            val kiwiUrlBuilder = Uri.Builder().scheme("https").authority("app.kiwisizing.com")
                                .appendPath("size").appendQueryParameter("shop", shopDomain)
                                .appendQueryParameter("collections", toCommaSeparated(kiwiProduct.getCollections()))
                            val kiwiUrl = kiwiUrlBuilder.appendQueryParameter("tags", toCommaSeparated(kiwiProduct.getTags()))
                                .appendQueryParameter(
                                    "product",
                                    CommonFunctions.extractNumericId(CheckoutId(kiwiProduct.getId())).toString()
                                )
                                .appendQueryParameter("vendor", kiwiProduct.getVendor())
                                .appendQueryParameter("type", kiwiProduct.getProductType())
                                .appendQueryParameter("source", "example-app").build().toString()
                            sizeChartToUse.setUrl(kiwiUrl)
                            val kiwiCallback = KiwiSizeChartCallback(this, sizeChartLy, sizeChartToUse)
                            val stringRequest: Request<String> = StringRequest(
                                Request.Method.GET,
                                sizeChartToUse.getUrl(),
                                RequestHandlers(kiwiCallback),
                                KiwiErrorListener(kiwiCallback)
                            )
                            // Volley's retry policy takes the initial timeout (30000 ms), the
                            // maximum number of retries (1) and the backoff multiplier (1.0).
                            stringRequest.setRetryPolicy(DefaultRetryPolicy(30000, 1, 1.0f))
                            // The request queue is created on first use and then reused.
                            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivityContext())
                            val queue = requestQueue
                            queue?.add(stringRequest)
                        } else {
                            showSizeChart(sizeChartLy, sizeChartToUse)
                        }
                    }
                } else {
                    sizeChartLy.visibility = View.GONE
                }
            }
            val animationView = addToCartAnimation
            if (animationView != null) {
                // Loads the add-to-cart Lottie animation from the assets.
                // AddToCartAnimationListener is given the same view.
                animationView.setAnimation("addtocart.json")
                animationView.addAnimatorListener(AddToCartAnimationListener(animationView))
            }
            addToCartTv?.setOnClickListener(AddToCartClickListener(this, 1))

            favoriteView = findViewById(Ids.favoriteLv)
            // The favorite view plays its own Lottie animation, and its starting state comes from
            // the stored product's isFavorite.
            favoriteView!!.setAnimation("favorite.json")
            favoriteView!!.setOnClickListener(ToolbarClickListener3(this, 3))
            favoriteView!!.setFavorite(product!!.isFavorite())

            AnalyticsTracker.attach(
                product,
                imageRootLayout,
                false,
                1.0f
            )
        }

        // A global layout listener is called on every layout pass of the tree until it is removed.
        summaryLayout!!.viewTreeObserver.addOnGlobalLayoutListener(SummaryLayoutListener(this))

        // Recommendations are queried by the product's global id, and the results go to
        // ProfileResultCallback in mode 1. When recommendations are turned off, their section is
        // hidden.
        if (product == null) {
            finish()
        } else if (RealmQueries.getThemeConfig(Realm.getDefaultInstance()).isRecommendationsEnabled()) {
            val productGid = CheckoutId(product!!.getId())
            val recommendationsCallback = ProfileResultCallback(this, 1)
            val request = StorefrontSchema.query(CommonFunctions.getQueryDirectives(), ShowcaseCallback(productGid, 1))
            BelritoApplication.instance.getGraphClient().queryGraph(request)
                .enqueue(CheckoutStatusHandler(request, recommendationsCallback, 1))
        } else {
            findViewById<View>(Ids.recommendedLy).visibility = View.GONE
        }

        // The recently viewed section shows only when the feature is enabled and the shared list
        // is non-empty.
        if (RealmQueries.getAppConfig(Realm.getDefaultInstance()).isRecentlyViewedEnabled()) {
            BelritoApplication.instance.getRecentlyViewedProducts()
            if (BelritoApplication.instance.getRecentlyViewedProducts().size > 0) {
                val recentlyViewedRecycler = findViewById<RecyclerView>(Ids.recentlyViewedRecycler)
                recentlyViewedRecycler?.layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                val recentlyViewedRecyclerTitle = findViewById<BelritoTextView>(Ids.recentlyViewedRecyclerTitle)
                TextStyler.apply(
                    FontType.DEFAULT,
                    this,
                    recentlyViewedRecyclerTitle,
                    this
                )

                findViewById<View>(Ids.recentlyViewedLy).visibility = View.VISIBLE
                findViewById<View>(Ids.recentlyViewedRecycler).visibility = View.VISIBLE

                // Each stored list entry is resolved back to its detail product, and entries whose
                // id is not found are dropped. The current product is then removed through equals.
                val products = ArrayList(BelritoApplication.instance.getRecentlyViewedProducts().mapNotNull { RealmQueries.findDetailProduct(Realm.getDefaultInstance(), it.getId()) })
                products.remove(product)
                // If only the current product was in the list, the title is hidden but the section
                // itself stays visible.
                if (products.size > 0) {
                    recentlyViewedRecyclerTitle.visibility = View.VISIBLE
                } else {
                    recentlyViewedRecyclerTitle.visibility = View.GONE
                }
                // At most 20 products are shown, taken from the start of the list. For example, 25
                // remaining products give entries 0 to 19.
                val itemsToShow = if (products.size > 20) ArrayList(products.subList(0, 20)) else products
                val recentlyViewedAdapter = RecommendedProductsAdapter(this, itemsToShow)
                recentlyViewedRecycler?.adapter = recentlyViewedAdapter
            } else {
                findViewById<View>(Ids.recentlyViewedLy).visibility = View.GONE
            }
        } else {
            findViewById<View>(Ids.recentlyViewedLy).visibility = View.GONE
        }

        val comment_number = findViewById<TextView>(Ids.comment_number)
        val ratingBarLinearLayout = findViewById<LinearLayout>(Ids.ratingBarLinearLayoutRB)
        val rating = findViewById<MaterialRatingBar>(Ids.rating)

        // The rating row starts hidden and read-only, with a 0.1 step, rating 0 and "(0)" reviews.
        // ReviewSummaryHandler receives these views to fill in.
        ratingBarLinearLayout.visibility = View.GONE
        rating.setIsIndicator(true)
        rating.isActivated = false
        rating.stepSize = 0.1f
        comment_number.text = "(0)"
        rating.rating = 0f

        // The review summary is requested asynchronously with the product id as the handle.
        if (IntegrationHelper.isIntegrationEnabled("review")) {
            val handle = productId
            val reviewHandler = ReviewSummaryHandler(this, ratingBarLinearLayout, comment_number, rating)
            try {
                val application = BelritoApplication.instance
                val apiClient = application.apiClient
                val api = IntegrationEndpointsApi(apiClient)
                apiClient.setAccessToken(application.accessToken)
                // A fresh request id is put into the default headers of the application's API
                // client and also passed to ReviewSummaryCallback.
                val requestId = UUID.randomUUID().toString()
                api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId)
                api.getReviewSummaryAsync(handle, ReviewSummaryCallback(handle, requestId, reviewHandler))
            } catch (e: Exception) {
            }
        }
        customizeLayout = findViewById(Ids.customizeLy)
        customizeTv = findViewById(Ids.customizeTv)
        customizeIv = findViewById(Ids.customizeIv)
        TextStyler.apply(
            FontType.MEDIUM,
            this,
            customizeTv,
            this
        )
        // The customize label and icon take the theme color. The icon uses SRC_IN so only its
        // shape keeps the color.
        customizeTv?.setTextColor(CommonFunctions.getThemeColor())
        customizeIv?.setColorFilter(CommonFunctions.getThemeColor(), PorterDuff.Mode.SRC_IN)
        // The customize action is offered only when that integration is enabled and the product is
        // available for sale. Its tags must contain the product tag and must not contain the
        // design tag. It opens CustomizeClickListener with the product's numeric id. Add-to-cart
        // is hidden only when the integration's "hideAddToCart" value is the string "true".
        if (IntegrationHelper.isZakekeEnabled() && product!!.getTagsText().contains("zakeke-product-tag") && !product!!.getTagsText().contains("zakeke-design-tag") && product!!.isAvailableForSale()) {
            if ("true" == IntegrationHelper.getIntegrationValue("zakeke", "hideAddToCart")) {
                addToCartRoot!!.visibility = View.GONE
            }
            val zakekeId = CommonFunctions.extractNumericId(CheckoutId(product!!.getId())).toString()
            customizeLayout!!.setOnClickListener(CustomizeClickListener(this, zakekeId))
        } else {
            // In every other case the customize row is hidden and add-to-cart is shown.
            customizeLayout!!.visibility = View.GONE
            addToCartRoot!!.visibility = View.VISIBLE
        }

        // The media pager shows the product's photos, videos and 3D models.
        imagePagerAdapter = ProductDetailImagePagerAdapter(this, product!!)
        imagePager.adapter = imagePagerAdapter

        // When the opening screen asks for an animation, the product image is loaded into the
        // overlay and the pager is dimmed to 0.1 alpha. After 800 ms the overlay is hidden and the
        // pager is restored to full alpha.
        if (java.lang.Boolean.valueOf(intent.getBooleanExtra("animation", false))) {
            val imageRequest = ImageLoader.with(this).load(product!!.getImageUrl())
            imageRequest.diskCacheStrategy(CacheStrategy.DATA)
            imageRequest.apply(ImageOptions())
            imageRequest.into(animationImage!!)
            imagePager.alpha = 0.1f
            getMainHandler().postDelayed({
                animationImage!!.visibility = View.GONE
                imagePager.alpha = 1f
            }, 800)
        } else {
            animationImage!!.visibility = View.GONE
        }
        // The launcher is registered here because AndroidX requires registerForActivityResult to
        // be called before the activity is started. A result with no data is ignored.
        videoLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val data = result.data
            if (data != null) {
                val viewPager3 = imagePager
                // find the page view that is currently shown
                var v: View? = null
                try {
                    val pos = viewPager3.currentItem
                    val x = viewPager3.childCount
                    for (i in 0 until x) {
                        val child = viewPager3.getChildAt(i)
                        val lp: ViewPager.LayoutParams = child.layoutParams as ViewPager.LayoutParams
                        val innerPos = lp::class.java.getDeclaredField("position")
                        innerPos.isAccessible = true
                        val internalPos = innerPos[lp] as Int
                        if (!lp.isDecor && pos == internalPos) {
                            v = child
                            break
                        }
                    }
                } catch (e: NoSuchFieldException) {
                } catch (e: IllegalArgumentException) {
                } catch (e: IllegalAccessException) {
                }
                if (v == null) return@registerForActivityResult
                val viewRv = v as RelativeLayout?
                val player = viewRv!!.findViewById<PlayerView>(Ids.video_player)
                val player1 = player.player as ExoPlayer?
                if (player1 != null) {
                    val currentPosition = data.getLongExtra("media_position", 0)
                    player1.seekTo(currentPosition)
                }
            }
        }
    }

    /**
     * Destroys the WebView and releases every non-null player held by the pager adapter before the
     * base class is torn down.
     */
    override fun onDestroy() {
        if (webView != null) {
            webView!!.destroy()
            webView = null
        }
        if (imagePagerAdapter != null) {
            if (imagePagerAdapter!!.players != null && imagePagerAdapter!!.players.size > 0) {
                for (element in imagePagerAdapter!!.players) {
                    element?.release()
                }
            }
        }
        super.onDestroy()
    }

    /**
     * Moves the pager to the media entry whose URL matches the event's image URL. Both URLs are
     * compared without their query strings, so "img.jpg?v=3" matches "img.jpg?width=600". An empty
     * URL or no match leaves the pager where it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GalleryImageEvent) {
        if (!TextUtils.isEmpty(event.imageUrl) && imagePagerAdapter != null) {
            val mediaList = imagePagerAdapter!!.mediaList
            val imageUrl = event.imageUrl
            var position: Int? = null
            if (mediaList != null && imageUrl != null) {
                // compare the urls without their query parameters
                val baseUrl = imageUrl.split("?")[0]
                for (media in mediaList) {
                    if (media.getUrl() != null && baseUrl == media.getUrl().split("?")[0]) {
                        // indexOf returns the index of the first entry equal to the match.
                        position = mediaList.indexOf(media)
                        break
                    }
                }
            }
            if (position != null) {
                imagePager.currentItem = position
            }
        }
    }

    /**
     * Pauses the web view and every player in the pager. The transition override comes after
     * super.onPause so the reverse slide is used when leaving.
     */
    override fun onPause() {
        webView?.onPause()
        if (imagePagerAdapter != null) {
            imagePagerAdapter!!.pausePlayers()
        }
        super.onPause()
        overridePendingTransition(Anims.slide_in_left, Anims.slide_out_right)
    }

    /**
     * Sends a product-view event to each enabled analytics integration while a product is loaded,
     * then resumes the web view. Because this runs on every resume, returning to the screen sends
     * the events again.
     */
    override fun onResume() {
        super.onResume()
        ProductViewTracker.getInstance()
        val mCurrentProduct: Product? = product
        if (mCurrentProduct != null) {
            // The screen view name is the product-detail page type, a slash, then the product
            // title.
            AnalyticsManager.getInstance()
                .trackScreenView(AnalyticsTracker.PageType.PRODUCT_DETAIL.toString() + "/" + mCurrentProduct.getTitle())
            //send in advance with belrito event
            val screenAnalytics = AnalyticsManager.getInstance()
            val screenEvent = screenAnalytics.screenEvent
            screenEvent.setName(mCurrentProduct.getTitle())
            screenAnalytics.sendScreenEvent(screenEvent)
            val belritoAnalytics = AnalyticsManager.getInstance()
            val productId = mCurrentProduct.getId()
            mCurrentProduct.getTitle()
            val currency = mCurrentProduct.getCurrencyCode()
            val value: Double? = mCurrentProduct.getPrice()
            // The Facebook event needs both the integration enabled and a non-empty app id. It is
            // sent only when the product has an id and a currency, and a missing price is logged
            // as 0.0.
            if (IntegrationHelper.isFacebookEnabled() && !TextUtils.isEmpty(
                    IntegrationHelper.getFacebookAppId()
                )
            ) {
                if (productId != null && currency != null) {
                    val params = Bundle()
                    params.putString("fb_content_id", productId) //id of the product
                    params.putString("fb_currency", currency) //ISO-4217 currency code
                    belritoAnalytics.getEventLogger().logEvent("fb_mobile_content_view", value ?: 0.0, params)
                }
            }
            //klaviyo tracker
            if (IntegrationHelper.isKlaviyoEnabled()) {
                // Sends a "Product Viewed" customer event with the product serialized through
                // AddToCartPayload.
                KlaviyoTracker.trackCustomerEvent(
                    "Product Viewed",
                    KlaviyoTracker.serialize(
                        AddToCartPayload(
                            mCurrentProduct
                        )
                    ),
                    "https://a.klaviyo.com/client/events/?company_id="
                )
            }
            // A non-zero original price counts as a discount. For example, an original price of
            // 120 and a price of 90 send price 120 and discountedPrice 90. An original price of 0
            // or null sends the current price as price and null as discountedPrice.
            if (IntegrationHelper.isAnalyticsClientEnabled()) {
                val price = mCurrentProduct.getOriginalPrice() != null && mCurrentProduct.getOriginalPrice()
                    .toDouble() != 0.0
                val eventApi = AnalyticsClient.getApi()
                val id = mCurrentProduct.getId()
                val finalPrice: Double =
                    if (price) mCurrentProduct.getOriginalPrice() else mCurrentProduct.getPrice()
                val discountedPrice =
                    if (price) mCurrentProduct.getPrice() else null
                val currency1 = mCurrentProduct.getCurrencyCode()
                val body = HashMap<String, Any?>()
                body["entity"] = "products"
                body["id"] = id
                body["variant"] = null
                body["price"] = finalPrice
                body["discountedPrice"] = discountedPrice
                body["currency"] = currency1
                body["supplierId"] = null
                body["path"] = null
                eventApi.send(
                    "productDetail",
                    body
                )
            }
            val action1 = AnalyticsManager.getInstance()
            val value1 = ""
            // Needs the integration enabled and adjustTokens loaded. The event uses the token
            // stored under "product_view".
            if (IntegrationHelper.isAdjustEnabled()) {
                val price = mCurrentProduct.getOriginalPrice() != null && mCurrentProduct.getOriginalPrice()
                    .toDouble() != 0.0
                if (action1.adjustTokens != null) {
                    //adjust tracking
                    val adjustEvent = AdjustEvent(action1.adjustTokens!!["product_view"])
                    val id = mCurrentProduct.getId()
                    adjustEvent.addCallbackParameter("productId", id)
                    adjustEvent.addPartnerParameter("productId", id)
                    // The same price rule as above is applied here as strings. When there is no
                    // discount, discountedPrice is the empty string held in value1.
                    var value: String? =
                        "${if (price) mCurrentProduct.getOriginalPrice() else mCurrentProduct.getPrice()}"
                    adjustEvent.addCallbackParameter("price", value)
                    adjustEvent.addPartnerParameter("price", value)
                    // value is reused: first for the price, then for the discounted price, then
                    // for the currency.
                    value = if (price) "${mCurrentProduct.getPrice()}" else value1
                    adjustEvent.addCallbackParameter("discountedPrice", value)
                    adjustEvent.addPartnerParameter("discountedPrice", value)
                    value = mCurrentProduct.getCurrencyCode()
                    adjustEvent.addCallbackParameter("currency", value)
                    adjustEvent.addPartnerParameter("currency", value)
                    Adjust.trackEvent(adjustEvent)
                }
            }
            // The event is built and logged only when MessageUtils.isSessionValid() is true. It
            // uses the same price rule, and an empty discountedPrice when there is no discount.
            if (MessageUtils.isSessionValid()) {
                val price = mCurrentProduct.getOriginalPrice() != null && mCurrentProduct.getOriginalPrice()
                    .toDouble() != 0.0
                //branch tracking
                val branchUniversalObject = BranchUniversalObject()
                branchUniversalObject.setTitle("PRODUCT VIEW")
                branchUniversalObject.setCanonicalIdentifier(mCurrentProduct.getId())
                branchUniversalObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                branchUniversalObject.setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                val contentMetadata = ContentMetadata()
                contentMetadata.addCustomMetadata("productId", mCurrentProduct.getId())
                contentMetadata.addCustomMetadata(
                    "price",
                    "${if (price) mCurrentProduct.getOriginalPrice() else mCurrentProduct.getPrice()}"
                )
                contentMetadata.addCustomMetadata("discountedPrice", if (price) "${mCurrentProduct.getPrice()}" else value1)
                contentMetadata.addCustomMetadata("currency", mCurrentProduct.getCurrencyCode())
                branchUniversalObject.setContentMetadata(contentMetadata)
                (if (price) mCurrentProduct.getOriginalPrice() else mCurrentProduct.getPrice()).toDouble()
                BranchCurrency.valueOf(mCurrentProduct.getCurrencyCode())
                //Create a Branch event to track this item
                val branchEvent = BranchEvent(BranchEventType.VIEW_ITEM)
                branchEvent.addContentItems(branchUniversalObject)
                branchEvent.setCustomerEventAlias("PRODUCT VIEW")
                branchEvent.logEvent(BelritoApplication.instance.applicationContext)
            }
            // Each AppsFlyer parameter is added only when the matching product field is non-null,
            // so a product without a type sends no "af_content_type" key.
            if (BackgroundExecutorProvider.isConfigEnabled()) {
                val eventValues: HashMap<String, Any?> =
                    HashMap<String, Any?>()
                if (mCurrentProduct.getId() != null) {
                    eventValues["af_content_id"] =
                        mCurrentProduct.getId()
                }
                if (mCurrentProduct.getTitle() != null) {
                    eventValues["af_content"] =
                        mCurrentProduct.getTitle()
                }
                if (mCurrentProduct.getPrice() != null) {
                    eventValues["af_price"] =
                        mCurrentProduct.getPrice()
                }
                if (mCurrentProduct.getCurrencyCode() != null) {
                    eventValues["af_currency"] =
                        mCurrentProduct.getCurrencyCode()
                }
                if (mCurrentProduct.getProductType() != null) {
                    eventValues["af_content_type"] =
                        mCurrentProduct.getProductType()
                }
                AppsFlyerLib.getInstance()
                    .logEvent(
                        BelritoApplication.instance.applicationContext,
                        "af_content_view",
                        eventValues
                    )
            }
            val action2 = AnalyticsManager.getInstance()
            // Firebase gets a view_item event holding a single item bundle with quantity 1 at the
            // product's price value.
            if (IntegrationHelper.isFirebaseEnabled()) {
                val params = Bundle()
                params.putString("currency", mCurrentProduct.getCurrencyCode())
                params.putDouble("value", mCurrentProduct.getPriceValue())
                params.putParcelable(
                    "items",
                    action2.createItemBundle(
                        mCurrentProduct.getId(),
                        mCurrentProduct.getTitle(),
                        1,
                        mCurrentProduct.getPriceValue()
                    )
                )
                action2.firebaseAnalytics.logEvent("view_item", params)
            }
        }
        webView?.onResume()
    }

    /**
     * Players are paused again on stop, covering cases where the screen stops after onPause has
     * already run.
     */
    override fun onStop() {
        if (imagePagerAdapter != null) {
            imagePagerAdapter!!.pausePlayers()
        }
        super.onStop()
    }

    /**
     * Clears the chosen variant and shows the customize row again when the product meets the
     * customization conditions. The row is never hidden here.
     */
    @Subscribe
    fun onVariantDeselectEvent(event: VariantDeselectEvent?) {
        selectedVariant = null
        if (IntegrationHelper.isZakekeEnabled() && product!!.getTagsText().contains("zakeke-product-tag") && !product!!.getTagsText().contains("zakeke-design-tag") && product!!.isAvailableForSale()) {
            customizeLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * Stores the chosen variant and recomputes instalment info from its price. The customize row
     * is hidden when this variant is unavailable and shown when it is available and the product
     * qualifies.
     */
    @Subscribe
    fun onVariantSelectEvent(event: VariantSelectEvent) {
        selectedVariant = event.variant
        setupInstalment(
            instalmentLayout,
            selectedVariant!!.getPriceValue(),
            selectedVariant!!.getCurrencyCode(),
            instalmentTitle,
            instalmentImage
        )
        if (!selectedVariant!!.isAvailableForSale()) {
            customizeLayout!!.visibility = View.GONE
        } else {
            if (IntegrationHelper.isZakekeEnabled() && product!!.getTagsText().contains("zakeke-product-tag") && !product!!.getTagsText().contains("zakeke-design-tag") && product!!.isAvailableForSale()) {
                customizeLayout!!.visibility = View.VISIBLE
            }
        }
        if (selectedVariant!!.getQuantityLimit() != null) {
            val currentCount = BelritoApplication.instance.getCartQuantities()[selectedVariant!!.getVariantId()]
        }
    }

    /**
     * Adds one unit of the product's first variant to the cart and then posts BasketUpdatedEvent
     * for other subscribers. Nothing happens when no product is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickAddEvent?) {
        if (product != null) {
            BelritoApplication.instance.addToCart(
                product!!.getVariants()[0].getVariantId(),
                1
            )
            EventBus.getDefault().post(BasketUpdatedEvent())
        }
    }

    /**
     * Hides the pager indicator whenever another component posts this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IndicatorHideEvent?) {
        pagerIndicator.visibility = View.GONE
    }

    /**
     * Opens the fullscreen video screen with the media and its current position. The position it
     * returns is applied to the pager's player by the result handler registered in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaPositionEvent) {
        val intent = Intent(getActivityContext(), VideoFullscreenActivity::class.java)
        intent.putExtra("media", event.media)
        intent.putExtra("media_position", event.position)
        videoLauncher!!.launch(intent)
    }
}
