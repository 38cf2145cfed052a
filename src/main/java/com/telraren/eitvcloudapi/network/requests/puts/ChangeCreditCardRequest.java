/*
 * Retrofit PUT that sends new card data for one subscription of one user; the leading slash makes
 * the path resolve from the host root, not from the base URL's path.
 */
package com.telraren.eitvcloudapi.network.requests.puts;

import com.telraren.eitvcloudapi.network.responses.DefaultStatusResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ChangeCreditCardRequest {

    @PUT("/management/users/{user_id}/subscriptions/{subscription_id}.json")
    Call<DefaultStatusResponse> changeCreditCard(@Path("user_id") String user_id, @Path("subscription_id") String subscription_id, @Body ChangeCreditCardData data);

}
