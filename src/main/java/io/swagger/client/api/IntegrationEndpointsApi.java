package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.*;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Integrations: product reviews, review sort options and customised products. Each call runs asynchronously and reports through its {@link ApiCallback}.
 */
public class IntegrationEndpointsApi {
    public final ApiClient apiClient;

    public IntegrationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /** POST /api/integration/productReview: creates a review. */
    public void a(CreateProductReviewRequest body, ApiCallback<Void> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/api/integration/productReview", null, body), null, callback);
    }

    /** POST /api/integration/mobileZakekeEnableById: enables a product for customisation. */
    public void d(ProductToEnableByIdDto body, ApiCallback<Void> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/api/integration/mobileZakekeEnableById", null, body), null, callback);
    }

    /** GET /api/integration/productReview/sortOptions: the review sort keys. */
    public void f(ApiCallback<List> callback) throws ApiException {
        Type type = new TypeToken<List<String>>() { }.getType();
        apiClient.executeAsync(apiClient.buildCall("GET", "/api/integration/productReview/sortOptions", null, null), type, (ApiCallback) callback);
    }

    /** GET /api/integration/productReviewSummary: average rating and count of a product. */
    public void getReviewSummaryAsync(String shopifyProductId, ApiCallback<?> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("GET", "/api/integration/productReviewSummary",
                ApiClient.query("shopifyProductId", shopifyProductId), null), ProductReviewSummaryDto.class, (ApiCallback) callback);
    }

    /** GET /api/integration/productReviewPaginated: one page (from 0) of a product's reviews. */
    public void getReviewsPaginatedAsync(String shopifyProductId, Integer page, Integer size, String sortKey,
                                         ApiCallback<ProductReviewResponseWrapper> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("GET", "/api/integration/productReviewPaginated",
                ApiClient.query("shopifyProductId", shopifyProductId, "page", page, "size", size, "sort", sortKey), null),
                ProductReviewResponseWrapper.class, callback);
    }

    /** POST /api/integration/productReviewVoteUp: counts a helpful or unhelpful vote. */
    public void voteUpAsync(VoteReviewRequest body, ApiCallback<Void> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("POST", "/api/integration/productReviewVoteUp", null, body), null, callback);
    }
}
