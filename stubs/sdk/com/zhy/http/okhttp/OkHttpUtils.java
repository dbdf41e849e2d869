// Stand-in for com.zhy.http.okhttp.OkHttpUtils: a builder for JSON string POSTs, handed on to okhttp3.
package com.zhy.http.okhttp;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds a JSON POST from a url, optional headers and a body string, and sends it on the calling
 * thread through one shared okhttp3 client, created on first use with a 10 s connect and 30 s read
 * timeout.
 */
public class OkHttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient sClient;

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static class PostStringBuilder {
        private Map<String, String> headers;
        private String url;
        private String content = "";

        public PostStringBuilder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public RequestCall build() {
            Request.Builder b = new Request.Builder().url(url).post(RequestBody.create(JSON, content));
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    b.header(e.getKey(), e.getValue());
                }
            }
            return new RequestCall(b.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** Sends the request on the calling thread. */
        public Response execute() throws IOException {
            return client().newCall(request).execute();
        }
    }
}
