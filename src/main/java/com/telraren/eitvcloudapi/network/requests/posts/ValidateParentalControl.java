/*
 * Retrofit calls on one parental control endpoint: POST sends a ParentalControlPin body, DELETE
 * revokes without a body, and both decode DefaultStatusResponse.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

import com.telraren.eitvcloudapi.network.responses.DefaultStatusResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;

public interface ValidateParentalControl {

    @POST("/management/users/parental_control.json")
    Call<DefaultStatusResponse> sendPin(@Body ParentalControlPin pin);

    @DELETE("/management/users/parental_control.json")
    Call<DefaultStatusResponse> revokePin();
}
