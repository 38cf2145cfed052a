package com.telraren.eitvcloudapi.network.requests.posts.login;

import com.telraren.eitvcloudapi.network.responses.DefaultStatusResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Implements methods to send login/password information to the server.
 */
public interface LoginRequest {

    /**
     * Sends login/password information to server
     *
     * @param loginData data with email and password.
     * @return the call for the request.
     */
    @POST("/sessions.json")
    Call<DefaultStatusResponse> login(@Body LoginData loginData);

}
