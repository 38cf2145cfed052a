package com.telraren.eitvcloudapi.network.requests.posts.ratings;

import com.telraren.eitvcloudapi.network.responses.RatingContentResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 *
 * Recommendation Rating Interface. The purpose is to send evaluations regarding media or live
 * streaming programming through the API , thus setting it to a point of interest for
 * recommendations.
 */
public interface RatingContentRequest {

    /**
     * Media Streaming content evaluators.
     */
    @POST("/{collection}/{media_id}/ratings.json")
    Call<RatingContentResponse> ratingContentMedia(@Path("collection") String collection,
                                                  @Path("media_id") String mediaId,
                                                  @Body RatingData ratingData);

    /**
     * Live Streaming program content evaluators.
     */
    @POST("/channels/{channel_id}/programs/{program_id}/ratings.json")
    Call<RatingContentResponse> ratingContentChannels(@Path("channel_id") String channelId,
                                                     @Path("program_id") String programId,
                                                     @Body RatingData ratingData);
}
