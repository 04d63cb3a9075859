/*
 * Sends the query as one POST per attempt and reports every failure (network, HTTP status or
 * unparseable answer) as a plain GraphError, whereas the Mobile Buy SDK reports these as the
 * distinct subclasses GraphNetworkError, GraphHttpError and GraphParseError.
 */
package app.shopify;

import android.os.Handler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.TopLevelResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Mobile Buy SDK's GraphCall: one POST of a query to the Storefront endpoint. The
 * answer's "data" is parsed into the root response type; the callback gets a {@link ShopifyResponse}
 * on the HTTP thread, or on the given Handler's thread.
 */
public final class GraphCall implements ApiRequest, graphcall.RequestQueue2, network.RequestCall {
    private static final ScheduledExecutorService RETRY = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "graph-call-retry");
        t.setDaemon(true);
        return t;
    });
    private static final MediaType GRAPHQL = MediaType.get("application/graphql; charset=utf-8");

    private final GraphClient client;
    private final String query;
    private final Class<? extends ApiModels.Response> rootType;

    GraphCall(GraphClient client, String query, Class<? extends ApiModels.Response> rootType) {
        this.client = client;
        this.query = query;
        this.rootType = rootType;
    }

    @Override
    public GraphCall enqueue(Function1<? super ShopifyResponse, ?> callback) {
        return enqueue(null, callback);
    }

    public GraphCall enqueue(Handler callbackHandler, Function1<? super ShopifyResponse, ?> callback) {
        return enqueue(callbackHandler, null, callback);
    }

    /**
     * Sends the call; while the retry policy's condition holds for a result and attempts are left,
     * sends it again after the policy's delay, and hands only the last result to the callback.
     */
    public GraphCall enqueue(Handler callbackHandler, RetryPolicy retryPolicy, Function1<? super ShopifyResponse, ?> callback) {
        send(callbackHandler, retryPolicy, callback, 1);
        return this;
    }

    private void send(Handler callbackHandler, RetryPolicy retryPolicy, Function1<? super ShopifyResponse, ?> callback, int attempt) {
        Request request = new Request.Builder()
                .url(client.endpoint)
                .header("X-Shopify-Storefront-Access-Token", client.accessToken == null ? "" : client.accessToken)
                .header("Accept", "application/json")
                .post(RequestBody.create(query, GRAPHQL))
                .build();
        client.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(new ShopifyResponse.ErrorResponse(new GraphError(e.getMessage(), e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                deliver(parse(response));
            }

            private void deliver(ShopifyResponse result) {
                if (retryPolicy != null && attempt < retryPolicy.maxCount
                        && Boolean.TRUE.equals(retryPolicy.retryCondition.invoke(result))) {
                    RETRY.schedule(() -> send(callbackHandler, retryPolicy, callback, attempt + 1),
                            retryPolicy.delayBefore(attempt), TimeUnit.MILLISECONDS);
                } else if (callbackHandler != null) {
                    callbackHandler.post(() -> callback.invoke(result));
                } else {
                    callback.invoke(result);
                }
            }
        });
    }

    private ShopifyResponse parse(Response response) {
        try (Response r = response) {
            String body = r.body() == null ? "" : r.body().string();
            if (!r.isSuccessful()) {
                return new ShopifyResponse.ErrorResponse(new GraphError("HTTP " + r.code() + ": " + body, null));
            }
            JsonElement json = JsonParser.parseString(body);
            TopLevelResponse top = new TopLevelResponse(json.getAsJsonObject());
            JsonObject data = top.getData();
            AbstractResponse<?> root = data == null ? null : rootType.getConstructor(JsonObject.class).newInstance(data);
            return new ShopifyResponse.SuccessResponse(new GraphResponse<>(root, top.getErrors()));
        } catch (Exception e) {
            return new ShopifyResponse.ErrorResponse(new GraphError(e.getMessage(), e));
        }
    }
}
