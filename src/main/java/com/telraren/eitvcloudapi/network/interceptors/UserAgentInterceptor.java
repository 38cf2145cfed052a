/*
 * Sets a fixed User-Agent on every outgoing request before passing it on.
 */
package com.telraren.eitvcloudapi.network.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    private String agent = "AndroidApp / com.telraren.eitvcloudapi";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any User-Agent already set, where addHeader would add a second value.
        Request request = chain.request().newBuilder()
                .header("User-Agent", agent)
                .build();

        return chain.proceed(request);
    }
}
