// Stand-in for the braletor download SDK's GetRequest: the GET request of a download (address and
// extra headers).
package cn.braletor.downloadsdk.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetRequest {
    private final String mUrl;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public GetRequest(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public GetRequest headers(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
