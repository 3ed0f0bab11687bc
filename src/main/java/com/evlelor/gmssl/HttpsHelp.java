/*
 * Sends blocking HTTP requests through one shared OkHttpClient and returns each response body as a
 * string. It offers a GET, a form POST with extra headers and a JSON POST, and all three go
 * through execute.
 */
package com.evlelor.gmssl;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * http(s)请求，返回应答体文本
 */
public class HttpsHelp {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * One client is reused by every call, so connections and threads are pooled rather than
     * rebuilt per request.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static String get(String url) throws IOException {
        Request request = new Request.Builder().get().url(url).build();
        return execute(request);
    }

    public static String post(String url, Map<String, String> paramMap, Map<String, String> headerMap) throws IOException {
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Both maps must be non-null, because forEach is called on each; pass empty maps for no
        // fields or no headers.
        paramMap.forEach(formBuilder::add);
        Request.Builder builder = new Request.Builder().post(formBuilder.build()).url(url);
        headerMap.forEach(builder::addHeader);
        return execute(builder.build());
    }

    public static String post(String url, String json) throws IOException {
        Request request = new Request.Builder().post(RequestBody.create(json, JSON)).url(url).build();
        return execute(request);
    }

    private static String execute(Request request) throws IOException {
        // try-with-resources closes the response so its connection is released. The body text is
        // returned whatever the HTTP status, and network failures surface as IOException.
        try (Response response = client.newCall(request).execute()) {
            return response.body() == null ? null : response.body().string();
        }
    }
}
