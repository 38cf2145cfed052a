/*
 * Retries requests that came back with a non-200 status while the device is online, up to
 * max_attempts extra tries. It turns a missing response into an IOException, or into
 * NoConnectivityException when offline. Before returning, it passes the body text to
 * HttpRequester.parseCookies.
 */
package com.telraren.eitvcloudapi.network.interceptors;

import android.util.Log;

import com.telraren.eitvcloudapi.network.HttpRequester;
import com.telraren.eitvcloudapi.network.exceptions.NoConnectivityException;

import java.io.IOException;
import java.net.SocketException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ErrorInterceptor implements Interceptor {
    private static final String TAG = "ErrorInterceptor";
    private int max_attempts;

    public ErrorInterceptor(int max_attempts) {
        this.max_attempts = max_attempts;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;

        try {
            // A SocketException here leaves response null, which skips the retry loop and goes
            // straight to the null check.
            response = chain.proceed(request);
        } catch (SocketException e) {
            e.printStackTrace();
        }

        // Entry needs a non-200 code, but the loop stops on any 2xx, so a 204 enters this block
        // and exits at once.
        if (response != null && response.code() != 200)
            if (HttpRequester.isOnline()) {
                int tryCount = 0;
                // With max_attempts 3 and three more 500s, the last 500 response is returned
                // unchanged.
                while ((response == null || !response.isSuccessful()) && tryCount < max_attempts) {
                    Log.d(TAG, "Request is not successful: " + request.url() + " - tryCount: " + tryCount);
                    tryCount++;
                    try {
                        // The previous response is closed so its connection is released before
                        // proceeding again.
                        if (response != null)
                            response.close();
                        response = null;
                        // If this throws a SocketException the response stays null and the next
                        // attempt follows, or the error below is thrown.
                        response = chain.proceed(request);
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                }
            }

        // Offline and online failures are told apart so callers can react to lost connectivity.
        if (response == null)
            if (HttpRequester.isOnline()) {
                throw new IOException("ErrorInterceptor: (response == null)");
            } else {
                throw new NoConnectivityException();
            }

        // A peeked copy, so the body stays readable for the caller.
        HttpRequester.parseCookies(response.peekBody(Long.MAX_VALUE).string());
        return response;
    }
}
