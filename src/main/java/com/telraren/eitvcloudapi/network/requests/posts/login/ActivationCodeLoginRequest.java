package com.telraren.eitvcloudapi.network.requests.posts.login;

import com.telraren.eitvcloudapi.network.responses.DefaultStatusResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Implements methods to send activation code information to the server.
 */
public interface ActivationCodeLoginRequest {

    /**
     * Sends activationCode information to server
     *
     * @param activationCode ActivationCodeLoginData represents the activation
     *                       code data that will be sent to the server.
     * @return the call for the request.
     */
    @POST("/activate_polling.json")
    Call<DefaultStatusResponse> login(@Body ActivationCodeLoginData activationCode);
}
