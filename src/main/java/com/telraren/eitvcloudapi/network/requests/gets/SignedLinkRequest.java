/*
 * Retrofit endpoint fetching a signed retrieval link for a media item, with format=auto and
 * sign=true fixed in the path.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.SignedLink;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SignedLinkRequest {

    @GET("/{collection}/{id}/retrieve?format=auto&sign=true")
    Call<SignedLink> get(@Path("collection") String collection, @Path("id") String id);
}
