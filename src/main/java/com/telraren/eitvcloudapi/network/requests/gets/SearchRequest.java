/*
 * Retrofit search calls: search and searchCategories send identical requests to search.json,
 * differing only in name, searchChannel queries one channel's path, and searchExternal fetches a
 * caller-given URL.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.Search;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

public interface SearchRequest {

    @GET("search.json")
    Call<Search> search(@QueryMap Map<String, String> queryMap);

    @GET("search.json")
    Call<Search> searchCategories(@QueryMap Map<String, String> queryMap);

    @GET("channels/{channelId}.json")
    Call<Search> searchChannel(@Path("channelId") String channelId, @QueryMap Map<String, String> queryMap);

    /**
     * An absolute URL here replaces the base URL entirely.
     */
    @GET
    Call<Search> searchExternal(@Url String url);
}
