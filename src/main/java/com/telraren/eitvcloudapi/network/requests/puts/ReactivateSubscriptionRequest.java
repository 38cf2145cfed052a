/*
 * Reactivates one subscription of one user with a POST that carries no body, only the two path
 * ids; the leading slash resolves the path from the host root.
 */
package com.telraren.eitvcloudapi.network.requests.puts;

import com.telraren.eitvcloudapi.network.responses.ReactivateSubscriptionResponse;

import retrofit2.Call;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ReactivateSubscriptionRequest {

    @POST("/management/users/{user_id}/subscriptions/{subscription_id}/reactivate.json")
    Call<ReactivateSubscriptionResponse> reactivateSubscription(@Path("user_id") String user_id, @Path("subscription_id") String subscription_id);

}
