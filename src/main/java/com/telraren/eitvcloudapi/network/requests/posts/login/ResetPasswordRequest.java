package com.telraren.eitvcloudapi.network.requests.posts.login;

import com.telraren.eitvcloudapi.network.responses.DefaultStatusResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Implements methods to send reset password information to the server.
 */
public interface ResetPasswordRequest {

    /**
     * Sends reset password information to server.
     *
     * @param resetPasswordData ResetPasswordData represents the reset password
     *                          data that will be sent to the server.
     * @return the call for the request.
     */
    @POST("/password_resets.json")
    Call<DefaultStatusResponse> resetPassword(@Body ResetPasswordData resetPasswordData);
}
