/*
 * Retrofit endpoint fetching home.json relative to the base URL, with query parameters from the
 * caller's map.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.Home;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface HomeRequest {

    @GET("home.json")
    Call<Home> get(@QueryMap Map<String, String> queryMap);

}
