/*
 * Retrofit endpoint fetching guide.json, overloaded so callers can send it either bare or with a
 * map of query parameters.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.Guide;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface GuideRequest {

    @GET("guide.json")
    Call<Guide> get();

    @GET("guide.json")
    Call<Guide> get(@QueryMap Map<String, String> queryMap);

}
