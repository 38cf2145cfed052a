/*
 * Retrofit endpoint that posts card details to Vindi's public/payment_profiles path and maps the
 * reply, which carries a gateway token, to VindiTokenResponse.
 */
package com.telraren.eitvcloudapi.network.requests.posts.subscriptions.vindi;

import com.telraren.eitvcloudapi.network.responses.VindiTokenResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VindiTokenRequest {

    @POST("public/payment_profiles")
    Call<VindiTokenResponse> requestVendiToken(@Body VindiTokenRequestData requestData);

}
