/*
 * Retrofit POSTs that subscribe to or unsubscribe from one channel, sending no body and decoding a
 * DefaultPostResponse; the two differ only in the final path segment.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

import com.telraren.eitvcloudapi.network.responses.DefaultPostResponse;

import retrofit2.Call;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SubscribeChannelRequest {

    @POST(" /channels/{channel_id}/subscribe.json ")
    Call<DefaultPostResponse> subscribe(@Path("channel_id") String channelId);

    @POST(" /channels/{channel_id}/unsubscribe.json ")
    Call<DefaultPostResponse> unsubscribe(@Path("channel_id") String channelId);
}
