/*
 * Retrofit endpoint fetching one subchannel of a channel; both ids fill path segments relative to
 * the base URL, and the map supplies extra query parameters.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.SubChannel;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface SubchannelRequest {

    @GET("channels/{channel_id}/subchannels/{subchannel_id}.json")
    Call<SubChannel> get(@Path("channel_id") String channelId, @Path("subchannel_id") String subchannelId, @QueryMap Map<String, String> queryMap);
}
