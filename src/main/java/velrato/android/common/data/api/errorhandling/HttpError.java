/*
 * Carries the failed HTTP response, with helpers to read its body and classify its status code.
 */
package velrato.android.common.data.api.errorhandling;

import velrato.android.common.data.http.HttpResponse;

public class HttpError extends Exception {

    private final HttpResponse response;

    public HttpError(HttpResponse response) {
        // The message is the status, the method and the URL, for example 422 POST followed by the
        // request URL.
        super(response.getStatusCode() + " " + response.getMethod() + " " + response.getUrl());
        this.response = response;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public String getResponseBody() {
        return response.getBody();
    }

    public boolean isClientError() {
        return response.getStatusCode() >= 400 && response.getStatusCode() < 500;
    }

    /**
     * True only for 404 and 422; other 4xx codes such as 400 give false here but true from
     * isClientError.
     */
    public boolean isNotFoundOrRejected() {
        return response.getStatusCode() == 404 || response.getStatusCode() == 422;
    }
}
