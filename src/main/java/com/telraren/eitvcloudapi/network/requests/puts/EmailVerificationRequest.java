/*
 * Retrofit PUT that submits verification data for one email-verification id; the leading slash
 * resolves the path from the host root.
 */
package com.telraren.eitvcloudapi.network.requests.puts;

import com.telraren.eitvcloudapi.network.responses.EmailVerificationResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface EmailVerificationRequest {

    @PUT("/email_verifies/{id}.json")
    Call<EmailVerificationResponse> emailVerification(@Path("id") String id, @Body EmailVerificationData emailVerificationData);

}
