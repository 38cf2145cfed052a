/*
 * Retrofit endpoint fetching a user's edit data under the management path, resolved from the host
 * root.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.user.GenericUser;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface EditUserRequest {

    @GET("/management/users/{id}/edit.json")
    Call<GenericUser> get(@Path("id") String id);

}
