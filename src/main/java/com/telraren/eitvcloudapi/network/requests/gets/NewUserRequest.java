/*
 * Retrofit endpoint fetching the data for a new management user, without parameters.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.user.GenericUser;

import retrofit2.Call;

import retrofit2.http.GET;

public interface NewUserRequest {

    @GET("management/users/new.json")
    Call<GenericUser> get();

}
