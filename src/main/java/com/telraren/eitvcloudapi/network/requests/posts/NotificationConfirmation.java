package com.telraren.eitvcloudapi.network.requests.posts;

import com.telraren.eitvcloudapi.network.responses.DefaultPostResponse;

import do_.Call;

import fo.POST;
import fo.Path;
import fo.QueryMap;

import java.util.Map;

public interface NotificationConfirmation {

    @POST("notifications/{notfication_id}/receipts")
    Call<DefaultPostResponse> confirm(@Path("notfication_id") String notificationId, @QueryMap Map<String, String> params);
}
