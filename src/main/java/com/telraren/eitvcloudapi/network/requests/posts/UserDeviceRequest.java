/*
 * Retrofit calls that register a device for a user by POSTing a UserDevice body, and unregister it
 * by device id with DELETE; both paths begin with a slash, so they resolve from the host root.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

import com.telraren.eitvcloudapi.model.user.UserDevice;
import com.telraren.eitvcloudapi.network.responses.DefaultStatusResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserDeviceRequest {

    @POST("/management/users/{user_id}/devices")
    Call<DefaultStatusResponse> registerUserDevice(@Path("user_id") String userId, @Body UserDevice deviceId);

    @DELETE("/management/users/{user_id}/devices/{device_id}")
    Call<DefaultStatusResponse> unregisterUserDevice(@Path("user_id") String userId, @Path("device_id") String deviceId);
}
