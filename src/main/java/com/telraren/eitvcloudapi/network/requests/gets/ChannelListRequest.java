/*
 * Retrofit endpoint listing channels relative to the base URL, with query parameters taken from
 * the caller's map.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.ChannelInfoList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface ChannelListRequest {

    @GET("channels.json")
    Call<ChannelInfoList> get(@QueryMap Map<String, String> queryMap);

}
