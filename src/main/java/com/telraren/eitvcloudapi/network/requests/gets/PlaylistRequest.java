/*
 * Retrofit endpoint listing playlists relative to the base URL, with query parameters taken from
 * the caller's map.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.PlaylistInfoList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface PlaylistRequest {

    @GET("playlists.json")
    Call<PlaylistInfoList> get(@QueryMap Map<String, String> queryMap);

}
