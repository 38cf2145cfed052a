/*
 * Retrofit GET for the user group list; every params entry becomes a query parameter, and an empty
 * map adds no query string.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.UserGroupInfoList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface UserGroupListRequest {

    @GET("user_groups.json")
    Call<UserGroupInfoList> get(@QueryMap Map<String, String> params);
}
