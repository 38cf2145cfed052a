/*
 * Retrofit POSTs that report a view, either of a media item under a caller-chosen collection or of
 * a program on a channel, and return the raw ResponseBody. The overloads differ only in body type,
 * so Java picks the payload shape from the argument's static type, and all four media overloads
 * hit the same URL.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import okhttp3.ResponseBody;

public interface MediaViewsRequest {

    @POST("{collection}/{media_id}/views.json")
    Call<ResponseBody> mediaViews(@Path("collection") String collection, @Path("media_id") String mediaId, @Body MediaViewsStringData data);

    @POST("{collection}/{media_id}/views.json")
    Call<ResponseBody> mediaViews(@Path("collection") String collection, @Path("media_id") String mediaId, @Body MediaViewsBooleanData data);

    @POST("{collection}/{media_id}/views.json")
    Call<ResponseBody> mediaViews(@Path("collection") String collection, @Path("media_id") String mediaId, @Body NewMediaViewsStringData data);

    @POST("{collection}/{media_id}/views.json")
    Call<ResponseBody> mediaViews(@Path("collection") String collection, @Path("media_id") String mediaId, @Body NewMediaViewsBooleanData data);

    /**
     * Channel views accept only the two boolean body types.
     */
    @POST("channels/{channel_id}/programs/{program_id}/views.json")
    Call<ResponseBody> channelViews(@Path("channel_id") String channelId, @Path("program_id") String programId, @Body MediaViewsBooleanData data);

    @POST("channels/{channel_id}/programs/{program_id}/views.json")
    Call<ResponseBody> channelViews(@Path("channel_id") String channelId, @Path("program_id") String programId, @Body NewMediaViewsBooleanData data);

}
