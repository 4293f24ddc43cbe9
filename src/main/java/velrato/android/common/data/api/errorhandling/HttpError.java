package velrato.android.common.data.api.errorhandling;

import velrato.android.common.data.api.response.ApiResponse;

public class HttpError extends Exception {

    private final ApiResponse response;

    public HttpError(ApiResponse response) {
        super(response.getStatusCode() + " " + response.getUrl());
        this.response = response;
    }

    public ApiResponse getResponse() {
        return response;
    }

    public String getResponseBody() {
        return response.getBody();
    }

    public boolean isClientError() {
        return response.getStatusCode() >= 400 && response.getStatusCode() < 500;
    }

    public boolean isNotFoundOrRejected() {
        return response.getStatusCode() == 404 || response.getStatusCode() == 422;
    }
}
