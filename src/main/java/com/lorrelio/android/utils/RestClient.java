/*
 * Static helper that sends GET and POST requests through one shared asynchronous client, resolving
 * each path against the base address. The overloads that take headers first clear the client's
 * headers and install the given map. Because the client is shared, those headers stay on it for
 * every later call until the next header-taking call replaces them.
 */
package com.lorrelio.android.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * Rest client for creating GET/POST api request to Stack XI servers.
 */
public class RestClient {

    private static final String BASE_URL = "https://developers.fantasyapp.example/";

    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        asyncHttpClient.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        asyncHttpClient.post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void get(Context context, String url,
                           Map<String,String> headersMap, AsyncHttpResponseHandler responseHandler) {
        // Sets five retries and a 100 ms timeout on the shared client, so the setting applies to
        // every later request, not just this one.
        asyncHttpClient.setMaxRetriesAndTimeout(5, 100);

        addHeaders(headersMap);

        asyncHttpClient.get(getAbsoluteUrl(url), null, responseHandler);
    }

    public static void post(Context context, String url,
                            Map<String,String> headersMap, AsyncHttpResponseHandler responseHandler) {

        addHeaders(headersMap);

        asyncHttpClient.post(getAbsoluteUrl(url), null, responseHandler);
    }

    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
        asyncHttpClient.get(getAbsoluteUrl(url), null, responseHandler);
    }

    public static void post(String url, AsyncHttpResponseHandler responseHandler) {
        asyncHttpClient.post(getAbsoluteUrl(url), null, responseHandler);
    }

    /**
     * The server's address is a setting: the system property "stackxi.base_url" overrides BASE_URL.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        // For example, a relative path of login resolves to the base address followed by login.
        // The base ends in a slash, so relative paths need none.
        return System.getProperty("stackxi.base_url", BASE_URL) + relativeUrl;
    }

    private static void addHeaders(Map<String, String> headers) {
        AsyncHttpClient client = asyncHttpClient;

        // Clearing first means only the given headers are sent. A null map throws only after the
        // old headers are already gone.
        client.removeAllHeaders();

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            client.addHeader(key, value);
        }
    }
}
