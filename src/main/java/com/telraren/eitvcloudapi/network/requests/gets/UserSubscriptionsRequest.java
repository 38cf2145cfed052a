/*
 * Retrofit GET for a user's subscription list as Subscriptions; the path starts with a slash, so
 * Retrofit resolves it from the host root, and params become query parameters.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.Subscriptions;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface UserSubscriptionsRequest {

    @GET("/management/users/{id}/subscriptions.json")
    Call<Subscriptions> get(@Path("id") String id, @QueryMap Map<String, String> params);
}
