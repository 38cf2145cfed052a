/*
 * Retrofit endpoints that delete one comment, either under a media item of a given collection or
 * under a program of a channel.
 */
package com.telraren.eitvcloudapi.network.requests.deletes.comments;

import com.telraren.eitvcloudapi.network.responses.DeleteCommentResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Path;

public interface DeleteCommentRequest {

    /**
     * The leading slash makes the path resolve from the host root, dropping any path part of the
     * base URL.
     */
    @DELETE("/{collection}/{media_id}/comments/{comment_id}.json")
    Call<DeleteCommentResponse> deleteMediaComment(@Path("collection") String collection, @Path("media_id") String mediaId, @Path("comment_id") String commentId);

    @DELETE("/channels/{channel_id}/programs/{program_id}/comments/{comment_id}.json")
    Call<DeleteCommentResponse> deleteChannelComment(@Path("channel_id") String channelId, @Path("program_id") String programId, @Path("comment_id") String commentId);

}
