/*
 * Retrofit GET that loads one tvod entry of one user as a TvOdInfoId, with both identifiers
 * substituted into the path.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.TvOdInfoId;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface TvOdUserRequest {

    @GET("management/users/{user_id}/tvods/{tvod_id}.json")
    Call<TvOdInfoId> get(@Path("user_id") String userId, @Path("tvod_id") String tvodId);
}
