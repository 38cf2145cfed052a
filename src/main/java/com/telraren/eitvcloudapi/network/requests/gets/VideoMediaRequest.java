/*
 * Retrofit GET for a single video by id, decoded into VideoMedia, with the params map appended as
 * query parameters.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.VideoMedia;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface VideoMediaRequest {
    @GET("videos/{id}.json")
    Call<VideoMedia> get(@Path("id") String id, @QueryMap Map<String, String> params);
}
