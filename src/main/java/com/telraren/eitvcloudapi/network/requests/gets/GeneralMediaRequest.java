/*
 * Retrofit endpoint fetching any media item by collection and id as a GeneralMedia; for example
 * collection audios and id 7 requests audios/7.json relative to the base URL.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.GeneralMedia;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface GeneralMediaRequest {

    @GET("{collection}/{id}.json")
    Call<GeneralMedia> get(@Path("collection") String collection, @Path("id") String id, @QueryMap Map<String, String> queryMap);

}
