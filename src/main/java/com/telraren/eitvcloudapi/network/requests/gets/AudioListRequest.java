/*
 * Retrofit endpoint listing audios relative to the base URL, with query parameters taken from the
 * caller's map.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.AudioMediaInfoList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface AudioListRequest {

    @GET("audios.json")
    Call<AudioMediaInfoList> get(@QueryMap Map<String, String> queryMap);

}
