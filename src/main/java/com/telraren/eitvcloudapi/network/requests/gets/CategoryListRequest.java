/*
 * Retrofit endpoint listing categories relative to the base URL, with every query parameter
 * supplied through the caller's map.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.CategoryInfoList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface CategoryListRequest {

    @GET("categories.json")
    Call<CategoryInfoList> get(@QueryMap Map<String, String> queryMap);

}
