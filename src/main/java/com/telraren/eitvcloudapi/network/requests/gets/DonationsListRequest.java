/*
 * Retrofit endpoint listing a user's donations under the management path; the leading slash makes
 * it resolve from the host root.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.DonationsList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface DonationsListRequest {

    @GET("/management/users/{id}/donations.json")
    Call<DonationsList> get(@Path("id") String id, @QueryMap Map<String,String> queryMap);
}
