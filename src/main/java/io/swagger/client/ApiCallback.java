package io.swagger.client;

import java.util.List;
import java.util.Map;

/**
 * Receives the outcome of an asynchronous back-end call. The client calls it on its own network
 * thread, never on the main thread, so implementations post UI work to a Handler themselves.
 *
 * @param <T> the type the response body is read as
 */
public interface ApiCallback<T> {
    /** The request failed: no connection, an unreadable body or a status outside 2xx. */
    void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders);

    /** The request succeeded; result is the body read as T (null for an empty body). */
    void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders);

    /** Progress of the request body being sent. */
    void onUploadProgress(long bytesWritten, long contentLength, boolean done);

    /** Progress of the response body being read. */
    void onDownloadProgress(long bytesRead, long contentLength, boolean done);
}
