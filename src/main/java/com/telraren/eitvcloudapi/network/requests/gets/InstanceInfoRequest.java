/*
 * Retrofit endpoint fetching instance information from info.json, relative to the base URL,
 * without parameters.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.instance.Instance;

import retrofit2.Call;

import retrofit2.http.GET;

public interface InstanceInfoRequest {

    @GET("info.json")
    Call<Instance> get();

}
