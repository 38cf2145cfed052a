/*
 * Checks connectivity before each call, enriches the request, and retries once after a failed
 * proceed. Server URLs get app and app_version query parameters. For the "weplay" server, search
 * URLs get a "key" header instead. The retry budget is a counter on the interceptor, shared by
 * every request that passes through this instance.
 */
package com.telraren.eitvcloudapi.network.interceptors;

import android.util.Log;

import com.telraren.eitvcloudapi.network.HttpRequester;
import com.telraren.eitvcloudapi.network.exceptions.NoConnectivityException;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ConnectivityInterceptor implements Interceptor {
    private static final String TAG = "ConnectivityInterceptor";

    /**
     * Decremented on each retry and never reset, so the budget runs out over the life of the
     * interceptor, not per request.
     */
    private int MAX_RETRIES;

    public ConnectivityInterceptor(int max_retries) {
        this.MAX_RETRIES = max_retries;
    }


    /**
     * Rebuilt from the chain on each call, so a retry also gets fresh query parameters or header.
     */
    public Request generateRequestWithAppData(Chain chain) {

        Request.Builder requestBuilder = chain.request().newBuilder();

        Request request = chain.request();
        HttpUrl url = request.url();
        String urlAddr = url.toString();

        // A substring test on the whole URL, so it also matches when the server address appears
        // further along the URL.
        if (urlAddr.contains(HttpRequester.SERVER_ADDR_HTTPS) || urlAddr.contains(HttpRequester.SERVER_ADDR_HTTP)) {
            HttpUrl modifiedUrl = url.newBuilder()
                    .addQueryParameter("app", HttpRequester.APP_TYPE)
                    .addQueryParameter("app_version", HttpRequester.APP_VERSION)
                    .build();

            requestBuilder = request.newBuilder().url(modifiedUrl);


        } else {
            if (HttpRequester.SERVER.equals("weplay")) {
                if (request.url().toString().contains(HttpRequester.SEARCH_EXTERNAL_URL)) {
                    if (HttpRequester.SEARCH_EXTERNAL_HEADER != null) {
                        requestBuilder = request.newBuilder()
                                .addHeader("key", HttpRequester.SEARCH_EXTERNAL_HEADER)
                                .url(url); // reassign the url
                    }
                }
            }
        }

        // When neither branch applies, this is an unmodified copy of the original request.
        return requestBuilder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Fails fast, before any network work is attempted.
        if (!HttpRequester.isOnline()) {
            throw new NoConnectivityException();
        }else{

            // Catches any Exception from the chain, not only IOException.
            try {
                return chain.proceed(generateRequestWithAppData(chain));
            }catch (Exception ex){


                Log.d(TAG, "ERROR: " + ex.getMessage());

                try {
                    // With a budget of 2, the first two failures each wait 3 seconds and retry,
                    // and the third failure throws NoConnectivityException.
                    if(MAX_RETRIES > 0){
                        Thread.sleep(3 * 1000);
                        MAX_RETRIES--;
                    }else throw new NoConnectivityException();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "Trying again...");
                // A single retry per call; if it fails too, its exception goes to the caller.
                return chain.proceed(generateRequestWithAppData(chain));
            }
        }
    }

}
