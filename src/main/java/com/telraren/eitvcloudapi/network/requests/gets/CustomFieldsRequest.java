/*
 * Retrofit endpoint fetching the custom fields list of a collection under the management path,
 * resolved against the base URL.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.model.customfields.CustomFieldsList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CustomFieldsRequest {

    @GET("management/{collection}/custom_fields.json")
    Call<CustomFieldsList> get(@Path("collection") String collection);
}
