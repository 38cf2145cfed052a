/*
 * Retrofit endpoint fetching a playlist for a given media item; for example playlist 3, collection
 * videos, media 9 requests playlists/3/videos/9.json relative to the base URL.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.Playlist;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PlaylistMediaRequest {

    @GET("playlists/{playlistId}/{collection}/{mediaId}.json")
    Call<Playlist> get(@Path("playlistId") String playlistId, @Path("collection") String collection,
                                          @Path("mediaId") String mediaId);


}
