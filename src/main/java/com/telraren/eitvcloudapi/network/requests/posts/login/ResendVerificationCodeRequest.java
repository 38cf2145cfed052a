package com.telraren.eitvcloudapi.network.requests.posts.login;

import com.telraren.eitvcloudapi.network.responses.DefaultStatusResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Implements methods to request a new email verification code from the server.
 */
public interface ResendVerificationCodeRequest {

    /**
     * Sends resend information to server
     *
     * @param resendData ResendVerificationCodeData represents the resend
     *                       code data that will be sent to the server.
     * @return the call for the request.
     */
    @POST("/email_verifies.json")
    Call<DefaultStatusResponse> resend(@Body ResendVerificationCodeData resendData);
}
