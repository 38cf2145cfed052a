/*
 * Retrofit endpoint fetching one embed by id relative to the base URL, with extra query parameters
 * supplied by the map.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.EmbedMedia;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface EmbedRequest {

    @GET("embeds/{id}.json")
    Call<EmbedMedia> get(@Path("id") String id, @QueryMap Map<String, String> queryMap);

}
