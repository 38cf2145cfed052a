/*
 * Retrofit GET returning a SubtitleList for one media item, under whichever collection segment the
 * caller passes.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.SubtitleList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SubtitlesRequest {
    @GET("{collection}/{id}/subtitles.json")
    Call<SubtitleList> get(@Path("collection") String collectionName, @Path("id") String mediaId);
}
