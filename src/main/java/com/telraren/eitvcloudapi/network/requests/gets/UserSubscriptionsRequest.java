package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.Subscriptions;

import do_.Call;

import fo.GET;
import fo.Path;
import fo.QueryMap;

import java.util.Map;

public interface UserSubscriptionsRequest {

    /**
     * The leading slash makes this path resolve from the host root; params become the query
     * string.
     */
    @GET("/management/users/{id}/subscriptions.json")
    Call<Subscriptions> get(@Path("id") String id, @QueryMap Map<String, String> params);
}
