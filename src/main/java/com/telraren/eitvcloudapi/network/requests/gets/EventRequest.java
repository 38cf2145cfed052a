/*
 * Retrofit endpoint fetching one media item by collection and id; the path itself fixes
 * donation=true, and Retrofit appends the map's parameters after it.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.EventMedia;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface EventRequest {

    @GET("{collection}/{id}.json?donation=true")
    Call<EventMedia> get(@Path("collection") String collection, @Path("id") String id, @QueryMap Map<String, String> queryMap);

}
