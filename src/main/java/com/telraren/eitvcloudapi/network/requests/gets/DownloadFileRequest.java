/*
 * Retrofit call fetching a URL given at call time and returning the raw, unparsed response body.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface DownloadFileRequest {

    @GET
    Call<ResponseBody> downloadFile(@Url String downloadFileUrl);
}
