/*
 * Adds session headers to every request: the stored cookie after filtering, a no-cache directive,
 * a User-Profile header when a profile id is set, and Accept-Language only while no cookies are
 * held. The language and profile values are read from HttpRequester statics on each call.
 */
package com.telraren.eitvcloudapi.network.interceptors;

import com.telraren.eitvcloudapi.network.HttpRequester;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {

    /**
     * volatile so that a value written on one thread is seen by requests on other threads.
     */
    private volatile String cookie;

    public CookieInterceptor(String cookie) {

        this.cookie = cookie;
        // A null cookie becomes empty, so the Cookie header below is always added.
        if (this.cookie == null)
            this.cookie = "";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        requestBuilder.addHeader("Cookie", HttpRequester.removeUnnecessaryCookies(this.cookie));

        requestBuilder.addHeader("Cache-Control", "no-cache");

        if(!HttpRequester.USER_PROFILE_ID.isEmpty()) {
            requestBuilder.addHeader("User-Profile", HttpRequester.USER_PROFILE_ID);
        }


        // The language header is sent only until cookies exist.
        if(!HttpRequester.CURRENT_LANGUAGE.isEmpty() && !HttpRequester.haveCookies()) {
            requestBuilder.addHeader("Accept-Language", HttpRequester.CURRENT_LANGUAGE);
        }

        return chain.proceed(requestBuilder.build());
    }
}
