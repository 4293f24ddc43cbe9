// Stand-in for the QN scale SDK's call to the vendor's licence server. That server cannot be
// had, and a licence-server stand-in refuses: every request fails.
package sdk.internal.core.util;

import java.io.IOException;
import java.util.Map;

public class HttpClient {
    public static String request(String url, Map<String, Object> params) throws IOException {
        throw new IOException("licence server refused: " + url);
    }
}
