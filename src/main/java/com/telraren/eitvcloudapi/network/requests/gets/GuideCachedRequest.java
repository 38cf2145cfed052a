/*
 * Retrofit calls for a cached guide: get requests cached_guide.json with query parameters, while
 * getFromInfo fetches a URL given at call time.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.GuideCached;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

public interface GuideCachedRequest {

    @GET("cached_guide.json")
    Call<GuideCached> get(@QueryMap Map<String, String> queryMap);

    @GET
    Call<GuideCached> getFromInfo(@Url String info);

}
