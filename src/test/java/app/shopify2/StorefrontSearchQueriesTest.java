/*
 * Runs the app's Storefront queries against a local StorefrontStub and checks the products that
 * come back. Before each test, setUp starts the stub with its default data, sets the client URL
 * system property to the stub and stores a shop record in the default Realm. It also clears the
 * hide-unavailable setting, so every test starts from the same persisted state. Each test builds a
 * query spec and hands it to send, which blocks until the asynchronous client answers. The tests
 * then compare product titles in edge order, so the sort and paging order is checked along with
 * membership.
 */
package app.shopify2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrito.BelritoApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.ShopUtils;
import app.shopify.ApiModels;
import app.shopify.GraphClient;
import app.shopify.ShopifyResponse;
import io.realm.Realm;
import kotlin.Unit;
import model.ItemResult;
import model.Settings2;
import model.ShopEntity;
import storefront.StorefrontStub;

/**
 * The Storefront reads behind the product lists and the search (jobs 7 and 8), written by the
 * app's own query writers and answered by the Storefront stand-in: text search with sort, paging
 * and the unavailable-products setting, predictive suggestions, all products sorted, and a
 * collection's products filtered and sorted.
 */
@RunWith(RobolectricTestRunner.class)
public class StorefrontSearchQueriesTest {
    /**
     * A fresh server is started for each test and stopped in tearDown, so no test sees another
     * test's server.
     */
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontStub.start(StorefrontStub.DEFAULT_DATA);
        // The client is pointed at the stub's GraphQL path through a system property, which
        // tearDown clears again.
        System.setProperty(GraphClient.URL_PROPERTY, storefront.url() + "/api/2024-04/graphql");
        ShopEntity shop = new ShopEntity();
        shop.setDomain("belrito-test.myshopify.com");
        shop.setStorefrontAccessToken("belrito-storefront-token");
        // Realm only accepts writes inside a transaction, so the shop is stored through
        // executeTransaction.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(shop));
        // Settings2 lives in Realm and one test turns hiding on, so the setting is reset to null
        // before every test.
        hideUnavailable(null);
    }

    @After
    public void tearDown() {
        // The property is cleared so that later test classes cannot send requests to a server that
        // has already stopped.
        System.clearProperty(GraphClient.URL_PROPERTY);
        storefront.stop();
    }

    @Test
    public void searchSortsByPriceAndPagesWithTheCursor() throws Exception {
        // With reverse set to true, PRICE sorts highest first, so the cheapest item, Flip flops,
        // ends the list.
        ItemResult sort = sort(ApiModels.SearchOrder.PRICE, true);
        ApiModels.ProductConnection found = send(new SearchQuery("summer", sort, null,
                Collections.singletonList(ApiModels.SearchKind.PRODUCT), null)).getSearch();
        // The first page holds all four "summer" products, from Linen shirt down to Flip flops.
        assertEquals(Arrays.asList("Linen shirt", "Cargo shorts", "Straw hat", "Flip flops"), titles(found));
        assertEquals(Integer.valueOf(4), found.getTotalCount());
        assertFalse(found.getProductFilters().isEmpty());

        // This takes the cursor of the second edge (index 1), so the next request returns only
        // what follows it: the third and fourth items, Straw hat and Flip flops.
        String last = found.getEdges().get(1).getCursor();
        ApiModels.ProductConnection next = send(new SearchQuery("summer", sort, last,
                Collections.singletonList(ApiModels.SearchKind.PRODUCT), null)).getSearch();
        assertEquals(Arrays.asList("Straw hat", "Flip flops"), titles(next));
    }

    @Test
    public void searchFiltersAndHidesUnavailableProductsOnlyWhenTheSettingSaysSo() throws Exception {
        ItemResult sort = sort(ApiModels.SearchOrder.RELEVANCE, false);
        List<ApiModels.SearchKind> products = Collections.singletonList(ApiModels.SearchKind.PRODUCT);
        // While the setting is null, the tote is still listed.
        assertEquals(Collections.singletonList("Canvas tote bag"), titles(send(new SearchQuery("tote", sort, null, products, null)).getSearch()));

        hideUnavailable(true);
        // With hiding on, the same search returns nothing, so the one product matching "tote" is
        // one the setting hides.
        assertTrue(titles(send(new SearchQuery("tote", sort, null, products, null)).getSearch()).isEmpty());

        // Hiding is still on from the step above, so this search applies the sale tag filter and
        // the setting together; two of the four summer products pass.
        ApiModels.FilterInput sale = new ApiModels.FilterInput();
        sale.tag = Input.value("sale");
        ArrayList<ApiModels.FilterInput> filters = new ArrayList<>(Collections.singletonList(sale));
        assertEquals(Arrays.asList("Straw hat", "Cargo shorts"),
                titles(send(new SearchQuery("summer", sort, null, products, filters)).getSearch()));
    }

    @Test
    public void predictiveSearchSuggestsProductsCollectionsAndQueries() throws Exception {
        // The search matches "sum" against titles and tags and asks for three kinds of result:
        // products, collections and query suggestions.
        ApiModels.ProductCollection data = send(new PredictiveSearchQuery("sum",
                Arrays.asList(ApiModels.SearchableField.TITLE, ApiModels.SearchableField.TAG),
                Arrays.asList(ApiModels.PredictiveSearchType.PRODUCT, ApiModels.PredictiveSearchType.COLLECTION,
                        ApiModels.PredictiveSearchType.QUERY)));
        // The predictive result is read as raw Gson JSON from the data map, not through typed
        // getters.
        JsonObject result = (JsonObject) data.get("predictiveSearch");
        assertNotNull(result);
        List<String> products = new ArrayList<>();
        for (JsonElement product : result.getAsJsonArray("products")) {
            products.add(product.getAsJsonObject().get("title").getAsString());
        }
        // Four products match, the same four that the "summer" text search finds.
        assertEquals(4, products.size());
        assertTrue(products.contains("Linen shirt"));
        JsonArray collections = result.getAsJsonArray("collections");
        assertEquals("summer", collections.get(0).getAsJsonObject().get("handle").getAsString());
        // Only the presence of the queries array is checked, not what it contains.
        assertNotNull(result.getAsJsonArray("queries"));
    }

    @Test
    public void allProductsComeSortedWithTheSharedProductFields() throws Exception {
        // PRICE with reverse false sorts lowest first: Flip flops at 12.00 comes first and Chino
        // trousers comes eighth, the last of all eight products.
        ApiModels.ProductConnection all = send(new ProductsQueryBuilder(sort(ApiModels.ProductSortKey.PRICE, false), null)).getProducts();
        List<String> titles = titles(all);
        assertEquals(8, titles.size());
        assertEquals("Flip flops", titles.get(0));
        assertEquals("Chino trousers", titles.get(7));
        ApiModels.ProductItem first = all.getEdges().get(0).getNode();
        assertEquals("12.00", first.getPriceRange().getMinVariantPrice().getAmount());
        // A non-empty variant list shows that the shared product fields include the variants.
        assertFalse(first.getVariants().getEdges().isEmpty());
    }

    @Test
    public void aCollectionsProductsAreFilteredAndSortedByTheFilterWriter() throws Exception {
        ApiModels.FilterInput available = new ApiModels.FilterInput();
        available.available = Input.value(true);
        ArrayList<ApiModels.FilterInput> filters = new ArrayList<>(Collections.singletonList(available));
        // Reversed price order, combined with the available-only filter, leaves two products of
        // collection 2003 with Leather belt ahead of Wool cap.
        ItemResult sort = sort(ApiModels.CollectionOrder.PRICE, true);
        // The query is built by hand: a node lookup by ID, an inline fragment on Collection, and
        // the products field written by ProductFilterWriter, selecting only titles.
        ApiModels.ProductCollection data = send(q -> q.node(new ID("gid://shopify/Collection/2003"), node -> {
            node.startInlineFragment("Collection");
            new ApiModels.CollectionFields(node.builder).products(new ProductFilterWriter(filters, null, sort),
                    products -> products.builder.append("edges{node{title}}"));
            // The appended brace closes the inline fragment opened above, which keeps the query
            // text balanced.
            node.builder.append('}');
        }));
        ApiModels.ProductsResult collection = (ApiModels.ProductsResult) data.get("node");
        List<String> titles = titles(collection.getProducts());
        assertEquals(Arrays.asList("Leather belt", "Wool cap"), titles);
    }

    @Test
    public void aCollectionPagesItsProductsWithFilters() throws Exception {
        // Ascending price lists the same four products as the first test, in reverse order.
        ItemResult sort = sort(ApiModels.CollectionOrder.PRICE, false);
        ApiModels.ProductCollection data = send(new CollectionNodeQuery("gid://shopify/Collection/2001", null, null, sort));
        ApiModels.ProductConnection products = ((ApiModels.ProductsResult) data.get("node")).getProducts();
        assertEquals(Arrays.asList("Flip flops", "Straw hat", "Cargo shorts", "Linen shirt"), titles(products));
        assertFalse(products.getFilters().isEmpty());
        // All four products fit on one page, so there is no next page.
        assertFalse(products.getPageInfo().getHasNextPage());
    }

    @Test
    public void aCollectionOpensByItsHandle() throws Exception {
        // The collection is looked up by its handle alone; the assertions then check its id, title
        // and image URL.
        ApiModels.ProductsResult trousers = send(new CollectionQuery("trousers")).getCollection();
        assertEquals("gid://shopify/Collection/2002", trousers.getId().toString());
        assertEquals("Trousers", trousers.getTitle());
        assertEquals("https://cdn.belrito.test/collections/trousers.png", trousers.getImage().getUrl());
    }

    /**
     * sortKey accepts any Serializable, so one helper serves SearchOrder, ProductSortKey and
     * CollectionOrder. A reverse value of true flips the order.
     */
    private static ItemResult sort(java.io.Serializable key, Boolean reverse) {
        ItemResult sort = new ItemResult();
        sort.sortKey = key;
        sort.reverse = reverse;
        return sort;
    }

    /**
     * Reuses the first Settings2 row, or creates one if there is none, and writes the given value.
     * Null leaves the option unset, which setUp relies on.
     */
    private static void hideUnavailable(Boolean hide) {
        Realm.getDefaultInstance().executeTransaction(r -> {
            Settings2 settings = r.where(Settings2.class).findFirst();
            if (settings == null) {
                settings = new Settings2();
            }
            settings.setHideUnavailable(hide);
            r.copyToRealmOrUpdate(settings);
        });
    }

    /**
     * Titles are collected in edge order, so the list assertions also check how the results are
     * sorted.
     */
    private static List<String> titles(ApiModels.ProductConnection connection) {
        List<String> titles = new ArrayList<>();
        for (ApiModels.ProductEdge edge : connection.getEdges()) {
            titles.add(edge.getNode().getTitle());
        }
        return titles;
    }

    /** Sends a read the way the app does (ApiModels.query with the context directives) and waits for the data. */
    private static ApiModels.ProductCollection send(ApiModels.QueryBuilderSpec spec) throws InterruptedException {
        // The spec is wrapped with the context directive list, as the app does for its own reads.
        ApiModels.QueryBuilder query = ApiModels.query(ShopUtils.allContextList(), spec);
        // The latch and the one-slot array pass the response back from the callback thread; a
        // lambda can only capture effectively final locals, hence the array.
        CountDownLatch done = new CountDownLatch(1);
        ShopifyResponse[] answer = new ShopifyResponse[1];
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(response -> {
            answer[0] = response;
            done.countDown();
            // The callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
        // The test fails if no answer arrives within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // A transport failure is rethrown as an AssertionError that keeps the original error as
        // its cause.
        if (answer[0] instanceof ShopifyResponse.ErrorResponse) {
            throw new AssertionError("Storefront call failed", ((ShopifyResponse.ErrorResponse) answer[0]).error);
        }
        ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) answer[0];
        // GraphQL errors fail the test, with the errors text as the assertion message.
        assertFalse(String.valueOf(success.response.errors), success.response.hasErrors);
        return (ApiModels.ProductCollection) success.response.data;
    }
}
