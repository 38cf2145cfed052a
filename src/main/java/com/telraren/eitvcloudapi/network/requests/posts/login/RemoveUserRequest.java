/*
 * Retrofit endpoint that asks the server to remove one user account.
 */
package com.telraren.eitvcloudapi.network.requests.posts.login;

import com.telraren.eitvcloudapi.network.responses.DefaultStatusResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RemoveUserRequest {

    /**
     * The id fills the {id} path segment, and RemoveUserData is serialized as the body.
     */
    @POST("/management/users/{id}/remove.json")
    Call<DefaultStatusResponse> removeUser(@Path("id") String id, @Body RemoveUserData removeUserData);
}
