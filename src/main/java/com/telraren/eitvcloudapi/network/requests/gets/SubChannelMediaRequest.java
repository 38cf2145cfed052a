/*
 * Retrofit endpoint fetching a media item within a sub channel of a channel; the four arguments
 * fill the path segments in order: channel, sub channel, collection, media id.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.GeneralMedia;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SubChannelMediaRequest {

    @GET("channels/{channel_id}/subchannels/{sub_channel_id}/{collection}/{media_id}.json")
    Call<GeneralMedia> get(@Path("channel_id") String channelId, @Path("sub_channel_id") String subChannelId,
                          @Path("collection") String collection, @Path("media_id") String mediaId);

}
