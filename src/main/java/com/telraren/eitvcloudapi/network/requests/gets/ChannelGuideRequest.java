/*
 * Retrofit endpoint fetching the guide of one channel; the channel id fills the path segment and
 * the map supplies the query string.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.ChannelGuide;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface ChannelGuideRequest {

    @GET("channels/{channel_id}/guide.json")
    Call<ChannelGuide> get(@Path("channel_id") String channelId, @QueryMap Map<String, String> queryMap);

}
