package com.telraren.eitvcloudapi.network.requests.posts.ratings;

import com.telraren.eitvcloudapi.network.responses.RatingCommentResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 *
 * Recommended Rating Interface. The purpose is to send evaluations to the comments of the
 * Media Streaming through the API , thus setting it to a point of interest for recommendations.
 */
public interface RatingCommentRequest {

    /**
     * Ratings comments of Media Streaming.
     */
    @POST("{collection}/{media_id}/comments/{comment_id}/ratings.json")
    Call<RatingCommentResponse> ratingCommentMedia(@Path("collection") String collection,
                                                  @Path("media_id") String mediaId,
                                                  @Path("comment_id") String commentId,
                                                  @Body RatingData ratingData);

    /**
     * Ratings comments of Live Stream Program.
     */
    @POST("channels/{channel_id}/programs/{program_id}/comments/{comment_id}/ratings.json")
    Call<RatingCommentResponse> ratingCommentChannels(@Path("channel_id") String channelId,
                                                     @Path("program_id") String programId,
                                                     @Path("comment_id") String commentId,
                                                     @Body RatingData ratingData);
}
