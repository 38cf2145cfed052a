/*
 * Retrofit endpoint fetching retrieval info for a media item from the host-root retrieve path,
 * which has no .json suffix; the map adds query parameters.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.downloads.DownloadInfo;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface DownloadInfoRequest {

    @GET("/{collection}/{id}/retrieve")
    Call<DownloadInfo> get(@Path("collection") String collection, @Path("id") String mediaId, @QueryMap Map<String,String> queryMap);

}
