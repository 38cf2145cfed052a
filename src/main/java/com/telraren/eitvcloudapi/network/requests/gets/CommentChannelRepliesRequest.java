/*
 * Retrofit endpoint fetching replies to one comment on a channel program; the path matches the one
 * deleteChannelComment targets but, lacking a leading slash, resolves against the base URL's path.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.CommentReplies;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface CommentChannelRepliesRequest {

    @GET("channels/{channel_id}/programs/{program_id}/comments/{comment_id}.json")
    Call<CommentReplies> get(@Path("channel_id") String channelId, @Path("program_id") String programId,
                            @Path("comment_id") String commentId, @QueryMap Map<String, String> queryMap);

}
