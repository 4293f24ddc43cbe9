package velrato.android.common.data.api.response;

import velrato.android.common.data.http.HttpResponse;

/**
 * Reply of the monolith API to an ApiRequest.
 */
public class ApiResponse extends HttpResponse {

    public ApiResponse(int statusCode, String message, String body, String method, String url) {
        super(statusCode, message, body, method, url);
    }
}
