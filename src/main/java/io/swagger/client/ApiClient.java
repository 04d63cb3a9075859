package io.swagger.client;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client of the app's back end: holds the base URL, the default headers sent with every
 * request and the bearer token, turns bodies to and from JSON with Gson, and runs asynchronous
 * calls on OkHttp's worker threads, reporting through {@link ApiCallback}.
 *
 * <p>The base URL is a setting: the system property {@value #BASE_PATH_PROPERTY} when set, else
 * {@link #DEFAULT_BASE_PATH}; {@link #setBasePath} changes it for one client.
 */
public class ApiClient {
    public static final String BASE_PATH_PROPERTY = "belrito.backend.url";
    public static final String DEFAULT_BASE_PATH = "http://localhost:8080";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** Headers added to every request, e.g. "x-shopney-request-id". */
    public final Map<String, String> defaultHeaderMap = new ConcurrentHashMap<>();
    public final Gson json = new Gson();
    private final OkHttpClient httpClient = new OkHttpClient();
    private String basePath = System.getProperty(BASE_PATH_PROPERTY, DEFAULT_BASE_PATH);
    private String accessToken;

    public String getBasePath() {
        return basePath;
    }

    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    /** Sets the bearer token sent as "Authorization" with later requests (null sends none). */
    public ApiClient setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    /** Builds the call for method + path (query values that are null are left out). */
    public Call buildCall(String method, String path, Map<String, Object> query, Object body) {
        HttpUrl.Builder url = HttpUrl.get(basePath.replaceAll("/+$", "") + path).newBuilder();
        if (query != null) {
            for (Map.Entry<String, Object> e : query.entrySet()) {
                if (e.getValue() != null) {
                    url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        Request.Builder request = new Request.Builder().url(url.build()).header("Accept", "application/json");
        for (Map.Entry<String, String> e : network.HeaderRegistry.getInstance().store.values.getMap("HEADERS").entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : defaultHeaderMap.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        if (accessToken != null) {
            request.header("Authorization", "Bearer " + accessToken);
        }
        RequestBody requestBody = null;
        if (body != null || "POST".equals(method) || "PUT".equals(method)) {
            requestBody = RequestBody.create(body == null ? "" : json.toJson(body), JSON);
        }
        return httpClient.newCall(request.method(method, requestBody).build());
    }

    /** Encodes one path segment. */
    public static String escape(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Runs the call and reads the body as returnType (null type or empty body gives null). */
    public <T> T execute(Call call, Type returnType) throws ApiException {
        try (Response response = call.execute()) {
            return handleResponse(response, returnType);
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }

    /** Runs the call on OkHttp's worker threads and reports to the callback there. */
    public <T> void executeAsync(Call call, final Type returnType, final ApiCallback<T> callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new ApiException(e), 0, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try (Response r = response) {
                    result = handleResponse(r, returnType);
                } catch (ApiException e) {
                    callback.onFailure(e, response.code(), response.headers().toMultimap());
                    return;
                } catch (RuntimeException e) {
                    callback.onFailure(new ApiException(e.getMessage(), e, response.code(), response.headers().toMultimap()),
                            response.code(), response.headers().toMultimap());
                    return;
                }
                callback.onSuccess(result, response.code(), response.headers().toMultimap());
            }
        });
    }

    private <T> T handleResponse(Response response, Type returnType) throws ApiException {
        Map<String, List<String>> headers = response.headers().toMultimap();
        String text;
        try {
            text = response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            throw new ApiException(e.getMessage(), e, response.code(), headers);
        }
        if (!response.isSuccessful()) {
            throw new ApiException(response.code(), response.message(), headers, text);
        }
        if (returnType == null || text.isEmpty()) {
            return null;
        }
        return json.fromJson(text, returnType);
    }

    /** A query map of alternating names and values. */
    public static Map<String, Object> query(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
