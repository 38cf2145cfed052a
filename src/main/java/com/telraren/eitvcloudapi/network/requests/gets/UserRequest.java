/*
 * Two Retrofit GETs on one user info endpoint, both decoding a User; the second only adds a fixed
 * payment=true query parameter.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.user.User;

import retrofit2.Call;

import retrofit2.http.GET;

public interface UserRequest {

    @GET("management/users/info.json")
    Call<User> get();

    @GET("management/users/info.json?payment=true")
    Call<User> getPaymentInfo();
}
