/*
 * Retrofit GET listing a user's tvods as a TvOdInfoList; each entry of the params map is appended
 * as a query parameter, so an empty map sends none.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.TvOdInfoList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface TvOdsUserRequest {

    @GET("management/users/{id}/tvods.json")
    Call<TvOdInfoList> get(@Path("id") String id, @QueryMap Map<String, String> params);
}
