package com.telraren.eitvcloudapi.network.requests.posts.login;

import com.telraren.eitvcloudapi.network.responses.DefaultStatusResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Implements methods to send a social user information to the server.
 */
public interface LoginSocialUserRequest {

    /**
     * Sends the information of a user logging in through a social provider.
     *
     * @param socialUserData data with provider and token.
     * @return the call for the request.
     */
    @POST("/sessions.json")
    Call<DefaultStatusResponse> login(@Body SocialUserData socialUserData);

}
