package io.swagger.client;

import java.util.List;
import java.util.Map;

/**
 * A failed back-end call: the HTTP status (0 when no response came), the response headers and
 * the response body as text.
 */
public class ApiException extends Exception {
    private int code = 0;
    private Map<String, List<String>> responseHeaders = null;
    private String responseBody = null;

    public ApiException() {
    }

    public ApiException(Throwable cause) {
        super(cause);
    }

    public ApiException(String message, Throwable cause, int code, Map<String, List<String>> responseHeaders) {
        super(message, cause);
        this.code = code;
        this.responseHeaders = responseHeaders;
    }

    public ApiException(int code, String message, Map<String, List<String>> responseHeaders, String responseBody) {
        super(message);
        this.code = code;
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
    }

    /** The HTTP status code, or 0 when the call never got a response. */
    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
