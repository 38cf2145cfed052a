/*
 * Retrofit GET for one user group by id, decoded into UserGroup, with the params map sent as extra
 * query parameters.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.UserGroup;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface UserGroupRequest {

    @GET("user_groups/{id}.json")
    Call<UserGroup> get(@Path("id") String id, @QueryMap Map<String, String> params);
}
