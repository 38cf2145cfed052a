package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.TvOdInfoList;

import do_.Call;

import fo.GET;
import fo.Path;
import fo.QueryMap;

import java.util.Map;

public interface TvOdsUserRequest {

    /**
     * Lists a user's TVOD entries; the params map is sent as query string filters.
     */
    @GET("management/users/{id}/tvods.json")
    Call<TvOdInfoList> get(@Path("id") String id, @QueryMap Map<String, String> params);
}
