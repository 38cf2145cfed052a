/*
 * Retrofit endpoint fetching carousel.json as a PageMedia, with query parameters taken from the
 * caller's map.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.PageMedia;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface PageItemRequest {

    @GET("carousel.json")
    Call<PageMedia> get(@QueryMap Map<String, String> queryMap);

}
