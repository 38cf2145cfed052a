package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.VideoMedia;

import do_.Call;

import fo.GET;
import fo.Path;
import fo.QueryMap;

import java.util.Map;

public interface VideoMediaRequest {
    /**
     * Fetches one video by id, with extra query parameters from the map.
     */
    @GET("videos/{id}.json")
    Call<VideoMedia> get(@Path("id") String id, @QueryMap Map<String, String> params);
}
