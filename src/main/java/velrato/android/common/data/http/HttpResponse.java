/*
 * Immutable holder whose fields are set once by the constructor; the three status checks are
 * derived from the status code alone.
 */
package velrato.android.common.data.http;

/**
 * Status, body and request line of one HTTP exchange.
 */
public class HttpResponse {

    private final int statusCode;
    private final String message;
    private final String body;
    private final String method;
    private final String url;

    public HttpResponse(int statusCode, String message, String body, String method, String url) {
        this.statusCode = statusCode;
        this.message = message;
        this.body = body;
        this.method = method;
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only 2xx counts: 204 passes, while 304 and any 1xx count as not successful.
     */
    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * True for every non-2xx code, including 503, so isMaintenance is a narrower case inside
     * hasError.
     */
    public boolean hasError() {
        return !isSuccessful();
    }

    public boolean isMaintenance() {
        return statusCode == 503;
    }
}
