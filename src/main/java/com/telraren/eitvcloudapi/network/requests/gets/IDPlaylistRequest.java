/*
 * Retrofit endpoint fetching one playlist by id relative to the base URL, with extra query
 * parameters supplied by the map.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.Playlist;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface IDPlaylistRequest {

    @GET("playlists/{id}.json")
    Call<Playlist> get(@Path("id") String id, @QueryMap Map<String, String> queryMap);

}
