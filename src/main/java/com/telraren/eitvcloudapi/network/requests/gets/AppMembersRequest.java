/*
 * Retrofit endpoint listing app members, with every query-string parameter supplied by the
 * caller's map.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.AppMembers;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface AppMembersRequest {

    @GET("/appmembers.json")
    Call<AppMembers> get(@QueryMap Map<String, String> queryMap);

}
