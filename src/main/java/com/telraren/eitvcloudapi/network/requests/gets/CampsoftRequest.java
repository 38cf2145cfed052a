/*
 * Retrofit calls whose full URLs are given at call time through @Url, so the configured base URL
 * is not used for absolute values: one POSTs a map as the body to authenticate, the other fetches
 * an ISP list.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.campsoft.IspList;
import com.telraren.eitvcloudapi.network.responses.CampsoftAuthenticationResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

public interface CampsoftRequest {

    @POST
    Call<CampsoftAuthenticationResponse> authenticate(@Url String authenticateUrl, @Body Map<String, String> queryBody);

    @GET
    Call<IspList> requestIsps(@Url String requestIspsUrl, @QueryMap Map<String, String> queryParams, @Header("Authorization") String authorization);

}
