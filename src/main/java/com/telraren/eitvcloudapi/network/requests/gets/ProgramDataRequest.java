/*
 * Retrofit endpoint fetching program data for one channel; the value passed as guideId fills the
 * channel_id path segment.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.Program;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface ProgramDataRequest {

    @GET("channels/{channel_id}/program.json")
    Call<Program> get(@Path("channel_id") String guideId, @QueryMap Map<String, String> queryMap);

}
