package com.telraren.eitvcloudapi.network.requests.posts.comments;

import com.telraren.eitvcloudapi.network.responses.CommentMediaResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Interface that sends comments to the server. The comments are related to
 * Media Streaming or Live Streaming programs.
 */
public interface CommentMediaRequest {

    /**
     * Comments on the Media Streaming.
     */
    @POST("{collection}/{media_id}/comments.json")
    Call<CommentMediaResponse> commentMedia(@Path("collection") String collection,
                                           @Path("media_id") String mediaId,
                                           @Body CommentData commentData);

    /**
     * Used for commenting on a comment of the Media Streaming.
     */
    @POST("{collection}/{media_id}/comments.json")
    Call<CommentMediaResponse> commentMedia(@Path("collection") String collection,
                                           @Path("media_id") String mediaId,
                                           @Body CommentDataReply commentData);

    /**
     * Comments on a Live Streaming program.
     */
    @POST("channels/{channel_id}/programs/{program_id}/comments.json")
    Call<CommentMediaResponse> commentChannel(@Path("channel_id") String channelId,
                                           @Path("program_id") String programId,
                                           @Body CommentData commentData);

    /**
     * Used for commenting on a comment of a Live Streaming program.
     */
    @POST("channels/{channel_id}/programs/{program_id}/comments.json")
    Call<CommentMediaResponse> commentChannel(@Path("channel_id") String channelId,
                                           @Path("program_id") String programId,
                                           @Body CommentDataReply commentData);

}
