/*
 * Retrofit endpoint fetching achievement leaderboards from the host root, with query parameters
 * taken from the caller's map.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.Leaderboards;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface LeaderboardsRequest {

    @GET("/achievements/leaderboards.json")
    Call<Leaderboards> get(@QueryMap Map<String, String> queryMap);

}
