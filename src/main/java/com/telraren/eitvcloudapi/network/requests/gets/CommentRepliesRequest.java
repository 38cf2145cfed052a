/*
 * Retrofit endpoint fetching replies to one comment on a media item; collection, media id and
 * comment id each fill a path segment, and the map adds query parameters.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.CommentReplies;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface CommentRepliesRequest {

    @GET("{collection}/{media_id}/comments/{comment_id}.json")
    Call<CommentReplies> get(@Path("collection") String collection, @Path("media_id") String mediaId,
                            @Path("comment_id") String commentId, @QueryMap Map<String, String> queryMap);

}
