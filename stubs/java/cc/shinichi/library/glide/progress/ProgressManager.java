// Stand-in for BigImageViewPager's (cc.shinichi.library) glide ProgressManager, which Maven
// Central does not serve: the OkHttp client that Glide's image loads go through.
package cc.shinichi.library.glide.progress;

import okhttp3.OkHttpClient;

public final class ProgressManager {
    private static OkHttpClient okHttpClient;

    private ProgressManager() {
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        }
        return okHttpClient;
    }
}
