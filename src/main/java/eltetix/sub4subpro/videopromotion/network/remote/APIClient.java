/*
 * Caches one Retrofit instance for callers to build services from, and rebuilds it whenever
 * WebClient.SERVER_URL no longer equals the cached base URL, so a URL set after the first call
 * still takes effect.
 */
package eltetix.sub4subpro.videopromotion.network.remote;

import android.os.Handler;
import android.os.Looper;

import eltetix.sub4subpro.videopromotion.WebClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on WebClient.SERVER_URL with Gson. Callbacks are delivered on the main thread; this is
 * set explicitly because Retrofit picks its Android default only on a Dalvik VM.
 */
public class APIClient {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // Retrofit.Builder throws IllegalArgumentException if SERVER_URL is empty or not a valid
        // HTTP URL.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(WebClient.SERVER_URL)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(WebClient.SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
