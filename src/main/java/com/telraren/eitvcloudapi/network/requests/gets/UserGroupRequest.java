package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.UserGroup;

import do_.Call;

import fo.GET;
import fo.Path;
import fo.QueryMap;

import java.util.Map;

public interface UserGroupRequest {

    /**
     * Fetches one user group by id, with extra query parameters from the map.
     */
    @GET("user_groups/{id}.json")
    Call<UserGroup> get(@Path("id") String id, @QueryMap Map<String, String> params);
}
