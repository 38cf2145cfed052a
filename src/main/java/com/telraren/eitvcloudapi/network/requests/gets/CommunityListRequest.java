/*
 * Retrofit endpoint listing communities relative to the base URL, with every query parameter
 * supplied through the caller's map.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.CommunityInfoList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface CommunityListRequest {

    @GET("communities.json")
    Call<CommunityInfoList> get(@QueryMap Map<String, String> queryMap);

}
