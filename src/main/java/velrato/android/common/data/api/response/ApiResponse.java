package velrato.android.common.data.api.response;

public class ApiResponse {

    private final String url;
    private final int statusCode;
    private final String body;

    public ApiResponse(String url, int statusCode, String body) {
        this.url = url;
        this.statusCode = statusCode;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    public boolean isMaintenance() {
        return statusCode == 503;
    }
}
