/*
 * Retrofit endpoint listing embeds relative to the base URL, with query parameters taken from the
 * caller's map.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.EmbedMediaList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface EmbedListRequest {

    @GET("embeds.json")
    Call<EmbedMediaList> get(@QueryMap Map<String, String> queryMap);

}
