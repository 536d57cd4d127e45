package util;

import android.net.Uri;

import java.util.Map;

public class UrlBuilder {
    /**
     * Appends the params as URL-encoded k=v pairs joined by &amp;. They follow a '?' unless the
     * base already ends in '?' or '#'. Null values are left out.
     */
    public static String build(String baseUrl, Map params) {
        StringBuilder url = new StringBuilder(baseUrl);
        boolean first = true;
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                if (value == null) {
                    continue;
                }
                if (first) {
                    if (!baseUrl.endsWith("?") && !baseUrl.endsWith("#")) {
                        url.append('?');
                    }
                    first = false;
                } else {
                    url.append('&');
                }
                url.append(Uri.encode(String.valueOf(key))).append('=').append(Uri.encode(String.valueOf(value)));
            }
        }
        return url.toString();
    }
}
