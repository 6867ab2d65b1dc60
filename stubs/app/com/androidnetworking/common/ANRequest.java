package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in of Fast Android Networking's request: a form-encoded POST with headers, sent with
 * OkHttp; the answer is parsed as a JSON object and delivered, like any failure, on the main
 * thread.
 */
public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final PostRequestBuilder builder;

    private ANRequest(PostRequestBuilder builder) {
        this.builder = builder;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        Request request;
        try {
            request = builder.request.url(builder.url).post(builder.body.build()).build();
        } catch (IllegalArgumentException e) {
            MAIN.post(() -> listener.onError(new ANError(e)));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new ANError("HTTP " + r.code());
                    }
                    JSONObject json = new JSONObject(r.body().string());
                    MAIN.post(() -> listener.onResponse(json));
                } catch (IOException | JSONException e) {
                    MAIN.post(() -> listener.onError(new ANError(e)));
                } catch (ANError e) {
                    MAIN.post(() -> listener.onError(e));
                }
            }
        });
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Request.Builder request = new Request.Builder();
        private final FormBody.Builder body = new FormBody.Builder();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            request.addHeader(key, value);
            return this;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            body.add(key, value);
            return this;
        }

        /**
         * The priority is ignored in this stub; in the library it orders queued requests.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
