/*
 * Shows a two-column product grid for a category, collection, all-products, showcase, search,
 * favourites or recently-viewed screen, chosen by the "from" argument kept in sourceType.
 * onCreateView builds the header (search, filter and sort buttons, plus either a countdown banner
 * or quick-sort chips), the grid, the sort sheet and the empty-state texts, then calls
 * loadCategoryItems, which picks a loader for the source and shows a skeleton while a page is
 * fetched. A sort chosen in the sheet, or filters returned by the filters screen, clear the paging
 * state and reload the list, either through loadFilteredProducts or through resetAdapter. Fields
 * such as sortKey, cursor, page, categoryId and filterOptions are shared with the base class and
 * with the listener objects that are handed this fragment. Event-bus subscriptions are live only
 * between onStart and onStop, and handlers run on the main thread.
 */
package com.belrito.theme3.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.AnimationHandle
import com.belrito.R.drawable as DrawableResIds
import com.belrito.R.layout as LayoutResIds
import app.resources.TextStyler
import com.belrito.R.id as ViewIdResIds
import com.appsflyer.AppsFlyerLib
import com.belrito.BelritoApplication
import com.belrito.base.adapter.CommonSortListAdapter
import com.belrito.base.fragment.BaseListFragment
import com.belrito.base.util.FragmentFunction
import com.belrito.base.view.GridSpacingItemDecoration
import com.belrito.base.view.BelritoTextView
import com.belrito.base.view.ShopneyCountdownTimer
import com.belrito.base.view.ShopneyProgressBar
import com.belrito.base.view.ShopneyQuickSortView
import com.belrito.theme3.adapter.Theme3ItemListAdapter
import countdown.CountdownTimerPayload
import filters.FilterSortParser
import com.bumptech.glide.Glide as ImageLoader
import io.realm.Realm
import listevents.FilterEvent
import listevents.RefreshListEvent
import loaders.LoadResultHandler
import org.greenrobot.eventbus.EventBus as EventDispatcher
import model.FeatureFlags
import model.FontType
import model.ItemResult
import model.ProductItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.shopify2.AppInitializer
import app.listeners.ListFilterCallback
import searchevents.SearchSuggestionEvent
import app.callbacks.NavigationClickListener5
import app.callbacks.ResultCallback2
import app.callbacks.ReviewClickListener
import app.callbacks.ViewActionClickListener as SortLayoutClickListener
import app.callbacks.ActivityClickListener as SortTextClickListener
import skeleton.SkeletonScreen
import skeleton.SkeletonScreens
import theme3listeners.CategoryScrollListener
import theme3listeners.CategorySortListener
import theme3listeners.QuickSortHandler
import com.belrito.R.drawable as ThemeDrawableResIds
import com.belrito.R.layout as ThemeLayoutResIds
import com.belrito.R.string as ThemeStringResIds
import com.belrito.R.id as ThemeViewIdResIds
import app.tracking.KlaviyoTracker
import analytics.AnalyticsTracker
import analytics.AnalyticsTracker.PageType as EventType
import analytics.EventTracker
import util.QuickSortListener
import analytics.ProductsCallback as ResultCallback
import analytics.SessionManager
import analytics.ShopUtils
import util.SortSelectionListener
import viewanimation.AnimationType
import viewanimation.ViewAnimator
import wishlistevents.FavoriteChangedEvent
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Open, so a subclass can supply another page receiver through createLoadListener.
 */
@FragmentFunction
open class Theme3CategoryFragment : BaseListFragment() {
    /**
     * Duration given to each fade and slide of the sort sheet and its backdrop in showSortViews
     * and hideSortViews.
     */
    @JvmField var animationDuration: Long = 750
    companion object {
        /**
         * Position in the sort option list used as sortKey when no key was passed in or picked.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Built in onCreateView only for sources that get a header, meaning neither search, favourites
     * nor recently viewed; it stays null for the others.
     */
    @JvmField var quickSortView: ShopneyQuickSortView? = null
    /**
     * Set only when the chips are really added to the header, so a non-null value here means the
     * chips are on screen and must follow sort choices made in the sheet.
     */
    @JvmField var quickSortListener: QuickSortListener? = null

    @JvmField var rootView: View? = null
    @JvmField var progressBar: ShopneyProgressBar? = null
    @JvmField var skeletonLoader: SkeletonScreen? = null
    @JvmField var productList : ArrayList<ProductItem>? = null
    @JvmField var sortByList: LinearLayout? = null
    @JvmField var searchAndSortView: View? = null
    @JvmField var sortTextView: BelritoTextView? = null
    /**
     * Becomes true once a sort is picked in the sheet, so that a later setupSortList (run again on
     * RefreshListEvent) keeps that choice instead of reading the "sortKey" argument again.
     */
    @JvmField var quickSortKeyRestored = false

    /**
     * Compared against "SEARCH", "FAVORITES", "RECENTLY_VIEWED", "ALL_PRODUCT", "CATEGORY",
     * "ALL_COLLECTION" and "SHOWCASE"; when it is null, loadCategoryItems loads nothing.
     */
    @JvmField var sourceType: String? = null

    @JvmField var emptyLayout: LinearLayout? = null
    @JvmField var noProductParent: View? = null
    @JvmField var noProductImage: ImageView? = null
    @JvmField var noProductTitleTv: BelritoTextView? = null
    @JvmField var noProductInfoTv: BelritoTextView? = null
    @JvmField var noProductButton: BelritoTextView? = null
    @JvmField var menuName:String? = null
    @JvmField var gridLayoutManager: GridLayoutManager? = null
    @JvmField var currentPage = 0
    @JvmField var loadMode = 0
    @JvmField var pendingCount = 0
    @JvmField var rootLayout : LinearLayout? = null

    @Nullable
    override fun onCreateView(
        @NonNull inflater: LayoutInflater,
        @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(ThemeLayoutResIds.fragment_category_theme3, container, false)
        // The fragment must be created with an arguments bundle, otherwise this line throws; a
        // missing "from" key leaves sourceType null.
        sourceType = arguments!!.getString("from")
        if (sourceType != null && sourceType == "RECENTLY_VIEWED") {
            EventTracker.getInstance()
            if (FeatureFlags.isKlaviyoEnabled()) {
                KlaviyoTracker.trackCustomerEvent(
                    "Recently-Viewed Viewed",
                    KlaviyoTracker.toJsonObject(app.tracking.BasePayload()),
                    "https://a.klaviyo.com/client/events/?company_id="
                )
            }
        }
        recyclerView = rootView!!.findViewById(ThemeViewIdResIds.recyclerView)
        // An empty or null source also gets the header, so only search, favourites and recently
        // viewed lists go without the search, filter and sort buttons.
        if (TextUtils.isEmpty(sourceType) || (("SEARCH" != sourceType) && ("FAVORITES" != sourceType) && ("RECENTLY_VIEWED" != sourceType))) {
            recyclerView!!.requestLayout()
            rootLayout = rootView!!.findViewById(ThemeViewIdResIds.rootLy)
            val sortTv = rootView!!.findViewById<BelritoTextView>(ThemeViewIdResIds.sortTv)
            sortTextView = sortTv
            val searchTv = rootView!!.findViewById<BelritoTextView>(ThemeViewIdResIds.searchTv)

            sortTv.applyTypeface(getActivityContext(), ShopUtils.getTypeface(getActivityContext(), FontType.MEDIUM.toString()))
            searchTv.applyTypeface(getActivityContext(), ShopUtils.getTypeface(getActivityContext(), FontType.MEDIUM.toString()))

            searchTv.setOnClickListener(NavigationClickListener5(this, 5))
            // This row only hosts the countdown banner or the quick-sort chips and starts hidden;
            // onResume later changes only the chips' own visibility.
            rootLayout!!.visibility = View.GONE
            filterTextView = rootView!!.findViewById(ThemeViewIdResIds.filterTv)
            TextStyler.styleTextView(FontType.MEDIUM, getActivityContext(), filterTextView, getActivityContext())
            this.setFilterTitle(filterTextView)
            filterTextView!!.setOnClickListener(NavigationClickListener5(this, 3))
            // All-products lists ask for their sort options with the first flag set to true; every
            // other source asks with both flags false, and setupSortList makes the same choice.
            val sortList: ArrayList<ItemResult> = if (sourceType == "ALL_PRODUCT") {
                getSortOptions(true, false)
            } else {
                getSortOptions(false, false)
            }
            val sortView = ShopneyQuickSortView(getActivityContext())
            sortView.sortList = sortList
            // The three chips show entries 0, 3 and 1 of the list, in that order, so the list must
            // hold at least four options; onSortSelected matches titles with this same mapping.
            sortView.firstOptionText.setText(sortList[0].title)
            sortView.secondOptionText.setText(sortList[3].title)
            sortView.thirdOptionText.setText(sortList[1].title)
            // The first chip starts selected with the orange background, matching the default
            // sortKey that setupSortList takes from position 0.
            sortView.selectedOption = sortView.firstOption
            sortView.firstOption.setBackground(ContextCompat.getDrawable(sortView.getContext(), DrawableResIds.rounded_quick_sort_bg2_orange))
            this.quickSortView = sortView
            // the collection's countdown needs its id, which loadCategoryItems reads later
            categoryId = categoryId ?: arguments?.getString("categoryId")
            // A category with a countdown gets the banner in this row and never gets the chips, so
            // quickSortListener stays null in that case.
            if (ShopUtils.hasCountdown(this.categoryId)) {
                val countdownContainer = rootLayout
                val countdownLayout = getActivityContext().getSystemService("layout_inflater") as LayoutInflater
                val countdownView = countdownLayout.inflate(LayoutResIds.countdown_category_layout, null)
                val countdownTimer = countdownView.findViewById<ShopneyCountdownTimer>(ViewIdResIds.countdownTimer)
                countdownTimer.setType(2)
                var countdownTimerData : CountdownTimerPayload? = null
                // The timer is started only when the settings carry an end date; it gets a finish
                // listener and loses its divider only when hideWhenFinished is true, and otherwise
                // it starts with a null listener.
                if (ShopUtils.findCountdownSettings(BelritoApplication.instance.countdownTimers, categoryId).endDate != null) {
                    if (ShopUtils.findCountdownSettings(BelritoApplication.instance.countdownTimers, categoryId).hideWhenFinished != null) {
                        if (ShopUtils.findCountdownSettings(BelritoApplication.instance.countdownTimers, categoryId).hideWhenFinished) {
                            countdownTimer.setHideWhenFinished(ShopUtils.findCountdownSettings(BelritoApplication.instance.countdownTimers, categoryId).hideWhenFinished)
                            countdownView.findViewById<View>(ViewIdResIds.countdownTimer_divider).visibility =
                                View.GONE
                            countdownTimerData = CountdownTimerPayload(countdownView)
                        }
                    }
                    countdownTimer.setTextColor(ShopUtils.findCountdownSettings(BelritoApplication.instance.countdownTimers, categoryId).textColor)
                    countdownTimer.setCountdownTimerListener(countdownTimerData)
                    countdownTimer.start(ShopUtils.findCountdownSettings(BelritoApplication.instance.countdownTimers, categoryId).endDate)

                }
                // The timer is two thirds of the screen width, for example 720 px on a 1080 px
                // screen.
                val paddingSizeTwelve = ShopUtils.getScreenWidth(getActivityContext()) * 2 / 3
                val layoutParams1 = countdownTimer.layoutParams
                layoutParams1.width = paddingSizeTwelve
                countdownTimer.layoutParams = layoutParams1
                countdownContainer!!.addView(countdownView)
            } else if (!hasMoreSortOptions() && SessionManager.getThemeConfig(Realm.getDefaultInstance()).isQuickSortEnabled()) {
                rootLayout!!.addView(quickSortView)
                quickSortListener = QuickSortHandler(this)
                quickSortView!!.setQuickSortListener(quickSortListener as QuickSortHandler)
            }

        }
        // These arguments are read for every source, including those with no header.
        menuId = arguments!!.getString("menuId")
        menuName = arguments!!.getString("menuName")
        progressBar = rootView!!.findViewById(ThemeViewIdResIds.progressBar)
        sortByList = rootView!!.findViewById(ThemeViewIdResIds.sortByListLy)
        val titleTv = rootView!!.findViewById<BelritoTextView>(ThemeViewIdResIds.sortListTitleTv)
        TextStyler.styleTextView(FontType.MEDIUM, getContext(), titleTv, getContext())
        searchAndSortView = rootView!!.findViewById(ThemeViewIdResIds.search_and_sort_alpha_view)
        // The adapter receives this list; it starts empty and is filled by the loaders.
        productList = ArrayList()
        // Two columns with 10 dp between items; the decoration's span count must match the grid's.
        val paddingSize = ShopUtils.dpToPx(getActivityContext(), 10)
        gridLayoutManager = GridLayoutManager(getActivityContext(), 2)
        recyclerView!!.layoutManager = gridLayoutManager
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(2, paddingSize, true))
        adapter = Theme3ItemListAdapter(getActivityContext(), productList, sourceType)
        recyclerView!!.adapter = adapter
        // The scroll listener receives this fragment, so it works with the same paging fields.
        recyclerView!!.addOnScrollListener(CategoryScrollListener(this))
        // setupSortList uses sortTextView, which is set above only for sources that have a header;
        // it returns before reaching it for the other sources.
        setupSortList()
        emptyLayout = rootView!!.findViewById(ThemeViewIdResIds.noProductLayout)
        noProductParent = rootView!!.findViewById(ThemeViewIdResIds.no_product_parent_ly)
        noProductImage = rootView!!.findViewById(ThemeViewIdResIds.noProductIv)
        noProductTitleTv = rootView!!.findViewById(ThemeViewIdResIds.noProductTv)
        noProductInfoTv = rootView!!.findViewById(ThemeViewIdResIds.noProductInfoTv)
        noProductButton = rootView!!.findViewById(ThemeViewIdResIds.noProductBtn)
        TextStyler.styleTextView(FontType.DEFAULT, getActivityContext(), noProductButton, getActivityContext())
        noProductButton!!.setSpacing(0.125f)
        TextStyler.styleTextView(FontType.MEDIUM, getActivityContext(), noProductTitleTv, getActivityContext())
        TextStyler.styleTextView(FontType.DEFAULT, getActivityContext(), noProductInfoTv, getActivityContext())
        ShopUtils.setButtonBackground(noProductButton, ShopUtils.getButtonColor())
        noProductButton!!.setTextColor(ShopUtils.getButtonTextColor())
        // The empty-state button goes back by default; the search suggestion handler later swaps
        // this click listener.
        noProductButton!!.setOnClickListener { getHostActivity()?.onBackPressed() }
        // Default empty image; the branches below replace it for favourites, recently viewed and
        // search.
        ImageLoader.with(getActivityContext()).load(ThemeDrawableResIds.no_product_place_holder).into(noProductImage!!)

        if ("FAVORITES" == sourceType) {
            ImageLoader.with(getActivityContext()).load(ThemeDrawableResIds.no_favourite_place_holder)
                .into(noProductImage!!)
            noProductTitleTv!!.text = getString(ThemeStringResIds.empty_page_title_favorites).uppercase(Locale.getDefault())
            noProductInfoTv!!.text = getString(ThemeStringResIds.empty_page_message_favorites)
            noProductButton!!.text = getString(ThemeStringResIds.empty_page_buton_title_start_browsing).uppercase(Locale.getDefault())
        } else if ("RECENTLY_VIEWED" == sourceType) {
            noProductTitleTv!!.text =  getString(ThemeStringResIds.empty_page_title_recently_viewed).uppercase(Locale.getDefault())
            noProductInfoTv!!.text = getString(ThemeStringResIds.empty_page_message_recently_viewed)

            ImageLoader.with(getActivityContext()).load(ThemeDrawableResIds.no_recently_place_holder)
                .into(noProductImage!!)
            noProductButton!!.text = getString(ThemeStringResIds.empty_page_buton_title_start_browsing).uppercase(Locale.getDefault())
        } else if ("SEARCH" == sourceType) {
            noProductTitleTv!!.text = getString(ThemeStringResIds.empty_page_title_search_no_result).uppercase(Locale.getDefault())
            noProductInfoTv!!.text = getString(ThemeStringResIds.empty_page_message_search)
            noProductButton!!.visibility = View.GONE
            ImageLoader.with(getActivityContext()).load(ThemeDrawableResIds.no_search_icon).into(noProductImage!!)
        } else if ("ALL_PRODUCT" == sourceType) {
            noProductButton!!.visibility = View.GONE
        } else if ("CATEGORY" == sourceType || "ALL_COLLECTION" == sourceType) {
            if (menuName != null) {
                // The message's "£#$" placeholder takes the menu name in upper case; without a
                // menu name it falls back to the stored collection's title, and when neither
                // exists the message keeps its placeholder.
                noProductInfoTv!!.text = getString(ThemeStringResIds.empty_page_message_no_items_in).replace(
                    "£#$",
                    menuName!!.uppercase(Locale.getDefault())
                )
            } else if (!TextUtils.isEmpty(categoryId) && SessionManager.findCollection(
                    Realm.getDefaultInstance(),
                    categoryId
                ) != null && !TextUtils.isEmpty(SessionManager.findCollection(Realm.getDefaultInstance(), categoryId).getTitle())
            ) {
                noProductInfoTv!!.text = getString(ThemeStringResIds.empty_page_message_no_items_in).replace(
                    "£#$", SessionManager.findCollection(Realm.getDefaultInstance(), categoryId).getTitle().uppercase(Locale.getDefault())
                )
            }
            noProductButton!!.visibility = View.GONE
        }
        // The load runs after the empty views are found, because the recently-viewed path toggles
        // emptyLayout right away.
        loadCategoryItems()
        val tracker = AnalyticsTracker.getInstance()
        getActivity()
        val source = sourceType
        // Search screens log nothing here; recently viewed both records a screen view and logs an
        // event under the same name; every other non-null source logs the product list screen.
        if (source != null) {
            if ("SEARCH" == source) {
                // search screens are not logged here
            } else if ("FAVORITES" == source) {
                tracker.logScreen(EventType.FAVORITES_LIST.toString())
            } else if ("RECENTLY_VIEWED" == source) {
                val eventType = EventType.RECENTLY_LIST
                tracker.trackScreenView(eventType.toString()); AnalyticsTracker.getInstance().logEvent(eventType.toString(), null)
            } else {
                tracker.logScreen(EventType.PRODUCT_LIST.toString())
            }
        }
        // Category tracking runs for any source other than favourites and recently viewed that has
        // a categoryId, so a search list with a category id is tracked too.
        if (sourceType != null && sourceType != "FAVORITES" && sourceType != "RECENTLY_VIEWED" && !TextUtils.isEmpty(categoryId)) {
            EventTracker.getInstance()
            val categoryId = this.categoryId
            val categoryName = menuName
            val collection = SessionManager.findCollection(Realm.getDefaultInstance(), categoryId)
            // When the collection is not stored locally but a menu name is known, events use the
            // raw categoryId and the menu name.
            if (collection == null && !TextUtils.isEmpty(categoryName)) {
                AnalyticsTracker.getInstance().logCategoryViewed(categoryId)
                AnalyticsTracker.getInstance().logCollectionOpened(categoryId)
                AnalyticsTracker.getInstance().logCategoryVisit(categoryId)
                KlaviyoTracker.trackCategoryView(categoryId, categoryName)
            } else if (collection == null) {
                // With neither a stored collection nor a menu name, the method returns here, so
                // the AppsFlyer list-view event is not sent.
                return rootView
            } else {
                KlaviyoTracker.trackCategoryView(collection.getId(), collection.getTitle())
                AnalyticsTracker.getInstance().logCategoryViewed(collection.getId())
                AnalyticsTracker.getInstance().logCollectionOpened(collection.getId())
                AnalyticsTracker.getInstance().logCategoryVisit(collection.getId())
            }
            if (FeatureFlags.isAppsFlyerEnabled()) {
                // af_content prefers the stored collection title over the menu name; af_content_id
                // is the categoryId, which is always non-empty inside this branch.
                val params = HashMap<String, Any?>()
                if (!TextUtils.isEmpty(categoryId) && SessionManager.findCollection(
                        Realm.getDefaultInstance(),
                        categoryId
                    ) != null
                ) {
                    params["af_content"] =
                        SessionManager.findCollection(Realm.getDefaultInstance(), categoryId).getTitle()
                } else if (!TextUtils.isEmpty(categoryName)) {
                    params["af_content"] = categoryName
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    params["af_content_id"] = categoryId
                }

                AppsFlyerLib.getInstance().logEvent(
                    BelritoApplication.instance.getApplicationContext(),
                    "af_list_view",
                    params
                )
            }
        } else if (sourceType == "FAVORITES") {
            EventTracker.getInstance()

            AnalyticsTracker.getInstance().logEvent(EventType.FAVORITES_LIST.toString(), null)
        }
        return rootView
    }

    /**
     * Builds the sort sheet only for sources with a header, picks the starting sortKey and wires
     * the sheet and the sort text to open it; search, favourites and recently viewed return at
     * once and get their sheet from FilterEvent.
     */
    fun setupSortList() {
        if (sourceType != null && (
                    sourceType == "SEARCH" || sourceType == "RECENTLY_VIEWED" ||
                            sourceType == "FAVORITES"
                    )
        ) {
            return

        }
        sortByList = rootView!!.findViewById<View>(ThemeViewIdResIds.sortByListLy) as LinearLayout
        searchAndSortView = rootView!!.findViewById(ThemeViewIdResIds.search_and_sort_alpha_view)
        // The "sortKey" argument is read only until the user picks a sort, so a rebuild keeps the
        // user's choice.
        if (quickSortKeyRestored == false) {
            sortKey = arguments!!
                .getSerializable("sortKey") as ItemResult?
        }
        var sortList: ArrayList<ItemResult>
        if (sourceType == "ALL_PRODUCT") {
            sortList = getSortOptions(true, false)
            // With no key passed in, the first option becomes the sort; for example a fresh
            // category list sorts by getSortOptions(false, false)[0].
            if (sortKey == null) {
                sortKey = sortList[DEFAULT_INDEX]
            }
        } else {
            sortList = getSortOptions(false, false)
            if (sortKey == null) {
                sortKey = sortList[DEFAULT_INDEX]
            }
        }
        sortListAdapter = CommonSortListAdapter(
            getActivityContext(),
            sourceType,
            sortKey,
            sortList,
            object : SortSelectionListener {
                // Syncs the quick-sort chips with the picked option, stores it as sortKey, reloads
                // the list and closes the sheet.
                override fun onSortSelected(selected: ItemResult) {
                    val listener = quickSortListener
                    if (listener != null) {
                        // keep the quick sort chips in sync with the key chosen from the list
                        val sortView = (listener as QuickSortHandler).fragment.quickSortView!!
                        val title = selected.title
                        // The picked option is matched by title against list entries 0, 3 and 1,
                        // which map to the first, second and third chip as set up in onCreateView;
                        // any other option matches no chip.
                        val matchedOption: View? = if (title == (sortView.sortList[0] as ItemResult).title) {
                            sortView.firstOption
                        } else if (title == (sortView.sortList[3] as ItemResult).title) {
                            sortView.secondOption
                        } else if (title == (sortView.sortList[1] as ItemResult).title) {
                            sortView.thirdOption
                        } else {
                            null
                        }
                        if (matchedOption != null) {
                            val viewListener = sortView.quickSortListener
                            if (viewListener != null) {
                                (viewListener as QuickSortHandler).onQuickSortChanged(false)
                            }
                            // The matched chip gets its own colour (orange, red or blue, in chip
                            // order) unless it is already the selected chip, in which case its
                            // background stays; every other chip goes back to the plain
                            // background.
                            for (optionView in sortView.optionViews) {
                                if (optionView.id == matchedOption.id) {
                                    val selectedView = sortView.selectedOption
                                    if (selectedView != null && selectedView.id == optionView.id) {
                                        continue
                                    }
                                    val id = matchedOption.id
                                    if (id == sortView.firstOption.id) {
                                        optionView.setBackground(ContextCompat.getDrawable(sortView.getContext(),
                                            DrawableResIds.rounded_quick_sort_bg2_orange))
                                    } else if (id == sortView.secondOption.id) {
                                        optionView.setBackground(ContextCompat.getDrawable(sortView.getContext(),
                                            DrawableResIds.rounded_quick_sort_bg2_red))
                                    } else if (id == sortView.thirdOption.id) {
                                        optionView.setBackground(ContextCompat.getDrawable(sortView.getContext(),
                                            DrawableResIds.rounded_quick_sort_bg2_blue))
                                    }
                                    sortView.selectedOption = matchedOption
                                    continue
                                }
                                optionView.setBackground(ContextCompat.getDrawable(sortView.getContext(), DrawableResIds.rounded_quick_sort_bg1))
                            }
                        } else {
                            // No chip stands for the picked option, so all chips turn plain and
                            // none stays selected.
                            val iterator = sortView.optionViews.iterator()
                            while (iterator.hasNext()) {
                                iterator.next()
                                    .setBackground(ContextCompat.getDrawable(sortView.getContext(),
                                        DrawableResIds.rounded_quick_sort_bg1))
                                sortView.selectedOption = null
                            }
                        }
                        (quickSortListener as QuickSortHandler).onQuickSortChanged(false)
                    }
                    sortKey = selected
                    // From here on setupSortList keeps this key rather than the argument.
                    quickSortKeyRestored = true
                    // When sorting goes through the search service, paging restarts at the first
                    // page (0 or 1, depending on the paging flag) and the reset request drops the
                    // old page token; otherwise the whole list is rebuilt and loaded again.
                    if (hasMoreSortOptions()) {
                        if (FeatureFlags.usesZeroBasedPaging()) {
                            page = 0
                        } else {
                            page = 1
                        }
                        loadFilteredProducts(progressBar, true, sortKey, quickSortListener)
                    } else {
                        resetAdapter()
                    }
                    hideSortViews()
                }
            }
        )
        val sortRv = rootView!!.findViewById<RecyclerView>(ThemeViewIdResIds.sortRv)
        sortRv.layoutManager = LinearLayoutManager(getActivityContext())
        sortRv.adapter = sortListAdapter
        // Both the sheet's own layout and the sort text share the same handler, built with code 4.
        sortByList!!.setOnClickListener(SortLayoutClickListener(this, 4))
        sortTextView!!.setOnClickListener(SortTextClickListener(this, 4))
    }

    /**
     * Chooses how the list is filled from sourceType: catalogue sources and search fetch a page in
     * the background behind a skeleton, recently viewed is filled at once from the application,
     * and favourites are left to onResume.
     */
    fun loadCategoryItems() {
        if (sourceType == null) return
        productList = ArrayList()
        val sourceType = sourceType
        if ("ALL_PRODUCT" == sourceType || "CATEGORY" == sourceType || "SHOWCASE" == sourceType || "ALL_COLLECTION" == sourceType) {
            // Arguments are read again here because resetAdapter reaches this method without
            // passing through onCreateView.
            menuId = arguments!!.getString("menuId")
            menuName = arguments!!.getString("menuName")
            categoryId = arguments!!.getString("categoryId")
            if (categoryId == null) {
                // Without a categoryId argument, the id comes from the stored menu item for
                // menuId; a missing menu item leaves it null.
                categoryId = SessionManager.findMenuItem(
                    Realm.getDefaultInstance(),
                    menuId
                )?.getCategoryId()
            }
            // The skeleton covers the grid and is built around the adapter of the moment, which is
            // why resetAdapter assigns a new adapter before calling this method.
            recyclerView?.let { it ->
                val builder: SkeletonScreens.Builder = SkeletonScreens.Builder(it)
                builder.adapter = adapter
                builder.itemLayoutRes = ThemeLayoutResIds.item_skeleton_news
                skeletonLoader = builder.show()
            }
            // A category id means a filtered category request; otherwise the unfiltered product
            // search runs.
            if (!TextUtils.isEmpty(categoryId)) {
                loadCategoryProducts()
            } else {
                loadProductList()
            }
        } else if ("SEARCH" == sourceType) {
            recyclerView?.let {  it ->
                val builder: SkeletonScreens.Builder = SkeletonScreens.Builder(it)
                builder.adapter = adapter
                builder.itemLayoutRes = ThemeLayoutResIds.item_skeleton_news
                skeletonLoader = builder.show()
            }
            loadSearchResults()
        } else if ("RECENTLY_VIEWED" == sourceType) {
            // Recently viewed products are held by the application, so the adapter is updated in
            // place with no request and the empty state is decided right away.
            productList = BelritoApplication.instance.getRecentlyViewedProducts()
            val itemAdapter = adapter as Theme3ItemListAdapter
            itemAdapter.items = productList
            itemAdapter.notifyDataSetChanged()
            if (productList!!.size < 1) {
                emptyLayout!!.visibility = View.VISIBLE
            } else {
                emptyLayout!!.visibility = View.GONE
            }
        }
    }

    /**
     * Unfiltered product search from the current cursor and sortKey; the host must be an Activity,
     * and the page goes to the receiver from createLoadListener.
     */
    fun loadProductList() {
        progressBar!!.visibility = View.VISIBLE
        AppInitializer.searchProducts(
            getActivityContext() as Activity,
            cursor, sortKey, createLoadListener(), null
        )
    }

    /**
     * Category request from the current cursor with sortKey and the chosen filterOptions; results
     * reach the same receiver as loadProductList.
     */
    fun loadCategoryProducts() {
        progressBar!!.visibility = View.VISIBLE
        AppInitializer.searchByFilters(
            getActivityContext() as Activity,
            cursor, categoryId, createLoadListener(), sortKey, null,
            filterOptions
        )
    }

    /**
     * Loads the list again with [sort] and the chosen filters, from the first page when [reset],
     * else the next one. A list whose sort runs on the search service ([hasMoreSortOptions]) pages
     * this way; the page arrives through ListFilterCallback, which tells [listener] when it is shown.
     */
    fun loadFilteredProducts(progressBar: ShopneyProgressBar?, reset: Boolean, sort: ItemResult?, listener: QuickSortListener?) {
        // A reset clears both the cursor and the page token, so the request below, which sends
        // only nextPageToken, starts from the first page.
        if (reset) {
            cursor = null
            nextPageToken = null
        }
        progressBar?.visibility = View.VISIBLE
        AppInitializer.searchByFilters(
            getHostActivity(), nextPageToken, categoryId,
            ListFilterCallback(this, listener, progressBar, reset), sort, null, filterOptions
        )
    }

    /**
     * Every initial load and search load routes its results through this receiver, built with this
     * fragment and the code 6.
     */
    open fun createLoadListener(): ResultCallback {
        return LoadResultHandler(this, 6)
    }

    /**
     * Starts over: a new adapter over the current productList, the cursor cleared and page set to
     * 0, then loadCategoryItems picks the loader again.
     */
    fun resetAdapter() {
        adapter = Theme3ItemListAdapter(getActivityContext(), productList, sourceType)
        this.cursor = null
        this.page = 0
        loadCategoryItems()
    }

    /**
     * The host activity must implement ResultCallback2; it runs the search for the current page,
     * cursor and sortKey and answers through createLoadListener.
     */
    fun loadSearchResults() {
        progressBar!!.visibility = View.VISIBLE
        (getActivity() as ResultCallback2).onResult(
            page, cursor, sortKey, createLoadListener()
        )
    }

    /**
     * Both views are made visible before their animations play: the backdrop fades in while the
     * sheet slides up.
     */
    fun showSortViews() {
        searchAndSortView!!.visibility = View.VISIBLE
        val fadeIn = ViewAnimator.with(AnimationType.FadeIn)
        fadeIn.duration = animationDuration
        fadeIn.playOn(searchAndSortView)
        sortByList!!.visibility = View.VISIBLE
        val slideIn = ViewAnimator.with(AnimationType.SlideInUp)
        slideIn.duration = animationDuration
        slideIn.playOn(sortByList)
    }

    /**
     * The views become GONE only when their animations end, so they stay visible while fading and
     * sliding out; a cancelled animation leaves them on screen.
     */
    fun hideSortViews() {
        val fadeOut = ViewAnimator.with(AnimationType.FadeOut)
        fadeOut.duration = animationDuration
        fadeOut.listeners.add(object : AnimationHandle.Listener {
            override fun onAnimationEnd(animation: AnimationHandle?) {
                val view = searchAndSortView
                if (view != null) {
                    view.visibility = View.GONE
                }
            }

            override fun onAnimationStart(animation: AnimationHandle?) {}

            override fun onAnimationCancel(animation: AnimationHandle?) {}
        })
        fadeOut.playOn(searchAndSortView)
        val slideOut = ViewAnimator.with(AnimationType.SlideOutDown)
        slideOut.duration = animationDuration
        slideOut.listeners.add(object : AnimationHandle.Listener {
            override fun onAnimationEnd(animation: AnimationHandle?) {
                sortByList!!.visibility = View.GONE
            }

            override fun onAnimationStart(animation: AnimationHandle?) {}

            override fun onAnimationCancel(animation: AnimationHandle?) {}
        })
        slideOut.playOn(sortByList)
    }

    /**
     * Drops every view and listener reference; the grid lets go of its adapter before its own
     * reference is cleared.
     */
    override fun onDestroy() {
        adapter?.let {
            adapter = null
        }
        recyclerView?.let {
            recyclerView!!.adapter = null
            recyclerView = null
        }
        skeletonLoader = null
        progressBar = null
        rootView = null
        emptyLayout = null
        noProductButton = null
        noProductTitleTv = null
        noProductImage = null
        menuId = null
        noProductInfoTv = null
        gridLayoutManager = null
        rootLayout  = null
        searchAndSortView = null
        sortKey = null
        sortTextView = null
        quickSortView = null
        quickSortListener = null
        super.onDestroy()
    }

    /**
     * When a search has a query, the empty state offers a retry with a suggestion; with an empty
     * query it goes back to the plain search message and hides the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchSuggestionEvent) {
        if (!TextUtils.isEmpty(event.query)) {
            // The quoted placeholder becomes the query escaped for HTML and in bold; for example
            // the query a&b becomes <b>"a&amp;b"</b> before Html.fromHtml renders it.
            val resultTitle = getString(ThemeStringResIds.search_no_result_text_suggestion).replace(
                "\"£#$\"", "<b>\"" + TextUtils.htmlEncode(event.query) + "\"</b>"
            )
            noProductInfoTv!!.text = Html.fromHtml(resultTitle)
            noProductButton!!.setOnClickListener(ReviewClickListener(event, 2))
            // Only the label template is upper-cased before the query is put in, so the query
            // keeps the case it was typed in, and turning all-caps off stops the view from
            // upper-casing it again.
            noProductButton!!.isAllCaps = false
            noProductButton!!.text = getString(ThemeStringResIds.search_filter_search_button).uppercase(Locale.getDefault())
                .replace("£#$", event.query)
            noProductButton!!.visibility = View.VISIBLE
        } else {
            noProductButton!!.visibility = View.GONE
            noProductInfoTv!!.setOnClickListener(null)
            noProductInfoTv!!.text = getString(ThemeStringResIds.empty_page_message_search)
        }
    }

    override fun onResume() {
        super.onResume()
        // Favourites are read again from Realm on each resume, with a fresh adapter attached, so
        // changes made on other screens show up when the user comes back.
        if (sourceType != null && sourceType == "FAVORITES") {
            productList = ArrayList()
            productList!!.addAll(SessionManager.getFavoriteProducts(Realm.getDefaultInstance()))
            adapter = Theme3ItemListAdapter(getActivityContext(), productList, sourceType)
            recyclerView!!.adapter = adapter

            if (productList!!.size > 0) {
                emptyLayout!!.visibility = View.GONE
            } else {
                emptyLayout!!.visibility = View.VISIBLE
            }
        }
        // Chips reappear only for categories without a countdown and when the theme enables quick
        // sort.
        if (!ShopUtils.hasCountdown(categoryId)) {
            if (quickSortView != null && SessionManager.getThemeConfig(Realm.getDefaultInstance()).isQuickSortEnabled()) {
                quickSortView!!.visibility = View.VISIBLE
            }
        }
        // With the search filter or zero-based paging turned on, a search list with no results
        // shows the empty state for filters, pushed 50 dp down from the top.
        if ((FeatureFlags.isSearchFilterEnabled() || FeatureFlags.usesZeroBasedPaging()) && "SEARCH" == sourceType) {
            val res = this.searchResults

            if (res != null && res.size > 0) {
                emptyLayout!!.visibility = View.GONE
            } else {
                if (hasMoreSortOptions()) {
                    emptyLayout!!.visibility = View.VISIBLE
                }

                if (FeatureFlags.usesZeroBasedPaging()) {
                    // Under zero-based paging, rows already in the adapter win over empty
                    // searchResults and hide the empty state.
                    if (adapter != null && (adapter as Theme3ItemListAdapter).items != null && (adapter as Theme3ItemListAdapter).items.size > 0) {
                        emptyLayout!!.visibility = View.GONE
                    } else if (hasMoreSortOptions()) {
                        emptyLayout!!.visibility = View.VISIBLE
                    }
                }

                noProductTitleTv!!.text =
                    getString(ThemeStringResIds.empty_page_title_search_no_result).uppercase(Locale.getDefault())
                noProductInfoTv!!.text =
                    getString(ThemeStringResIds.empty_page_message_filter)

                val params = CoordinatorLayout.LayoutParams(
                    CoordinatorLayout.LayoutParams.MATCH_PARENT,
                    CoordinatorLayout.LayoutParams.MATCH_PARENT
                )
                params.setMargins(0, ShopUtils.dpToPx(getActivityContext(), 50), 0, 0)
                noProductParent!!.layoutParams = params
            }
            emptyLayout!!.setOnClickListener(null)
        }
        // Without the search filter flag, a category list that sorts through the search service
        // hides the chips and returns early, so the lines below cannot show them again.
        if (!FeatureFlags.isSearchFilterEnabled() && categoryId != null) {
            if (hasMoreSortOptions() && quickSortView != null) {
                quickSortView!!.visibility = View.GONE
                return
            }
        }
        if (!ShopUtils.hasCountdown(categoryId) && quickSortView != null && SessionManager.getThemeConfig(Realm.getDefaultInstance()).isQuickSortEnabled()) {
            quickSortView!!.visibility = View.VISIBLE
        }
    }

    public override fun onStart() {
        // Unregistering first keeps a second register call from throwing, since EventBus rejects a
        // subscriber that is already registered.
        EventDispatcher.getDefault().unregister(this)
        EventDispatcher.getDefault().register(this)
        super.onStart()
    }

    public override fun onStop() {
        super.onStop()
        EventDispatcher.getDefault().unregister(this)
    }

    /**
     * Opens or closes the sort sheet; when no sheet adapter exists yet, which is the case for
     * sources that setupSortList skipped, it builds one from the event's source first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(filter: FilterEvent) {

        val searchResult = filter.filterJson
        val sourceType = filter.source
        if (sortListAdapter == null) {
            var sortList: ArrayList<ItemResult>? = null
            // The event's source must not be null. Category and search sources take options from
            // getSortOptions and reset sortKey to the first one; a "FILTER" source reads its
            // options from the event's JSON and leaves sortKey unchanged; any other source passes
            // a null list.
            if ("CATEGORY" == sourceType!!) {
                sortList = getSortOptions(false, false)
                sortKey = sortList[DEFAULT_INDEX]
            } else if (sourceType == "SEARCH") {
                sortList = getSortOptions(false, true)
                sortKey = sortList[DEFAULT_INDEX]
            } else if (sourceType == "FILTER") {
                sortList = FilterSortParser.parseSortOptions(searchResult)
            }
            val rv = rootView!!.findViewById<RecyclerView>(ThemeViewIdResIds.sortRv)
            rv.layoutManager = LinearLayoutManager(getActivityContext())
            // This sheet's choices go to CategorySortListener instead of the inline listener from
            // setupSortList.
            sortListAdapter = CommonSortListAdapter(
                getActivityContext(), sourceType, sortKey, sortList,
                CategorySortListener(this)
            )
            rv.adapter = sortListAdapter
            sortByList!!.setOnClickListener(SortLayoutClickListener(this, 4))
        }
        // If sort by list is open, then close it
        if (sortByList!!.visibility == View.VISIBLE) {
            hideSortViews()
        } else {
            showSortViews()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FavoriteChangedEvent) {
        val listAdapter = adapter
        if (listAdapter != null) {
            listAdapter.itemCount
            // A product of the list became or stopped being a favourite: the rows draw again.
            listAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The filters screen (opened by the filter button for [CommonFiltersActivity.requestCode])
     * returns the chosen filters: the list shows them in the button's title and loads again from
     * its first page with them.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The extra is read before the checks, and the list is cast only once it is known to be an
        // ArrayList.
        val chosen = data?.getSerializableExtra("selectedFilterList")
        if (requestCode == com.belrito.base.activity.CommonFiltersActivity.requestCode && resultCode == Activity.RESULT_OK && chosen is ArrayList<*>) {
            filterOptions = chosen as ArrayList<model.FilterItem>
            setFilterTitle(filterTextView)
            resetAdapter()
        }
    }

    /**
     * Rebuilds the sort sheet, keeping any sort the user picked, then reloads the list from the
     * first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshListEvent?) {
        setupSortList()
        resetAdapter()
    }

}
