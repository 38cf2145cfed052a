/*
 * Retrofit POST that records a receipt for one notification, sending extra data as query
 * parameters rather than a body, and decodes a DefaultPostResponse.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

import com.telraren.eitvcloudapi.network.responses.DefaultPostResponse;

import retrofit2.Call;

import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface NotificationConfirmation {

    @POST("notifications/{notfication_id}/receipts")
    Call<DefaultPostResponse> confirm(@Path("notfication_id") String notificationId, @QueryMap Map<String, String> params);
}
