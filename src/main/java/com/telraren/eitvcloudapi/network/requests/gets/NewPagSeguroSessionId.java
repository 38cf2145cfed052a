/*
 * Retrofit endpoints that obtain a payment session id, either for one media item in a collection
 * or for a user group; both paths start from the host root.
 */
package com.telraren.eitvcloudapi.network.requests.gets;

import com.telraren.eitvcloudapi.network.responses.PagSeguroSessionIdResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface NewPagSeguroSessionId {

    /**
     * Only this variant takes a query map; the user-group call sends none.
     */
    @GET("/{collection}/{media_id}/payment/pagseguro_session.json")
    Call<PagSeguroSessionIdResponse> getTVODPagSeguroSessionid(@Path("collection") String collection,
                                                                          @Path("media_id") String mediaId, @QueryMap Map<String, String> queryMap);

    @GET("/user_groups/{user_group_id}/pagseguro_session.json")
    Call<PagSeguroSessionIdResponse> getUserGroupPagSeguroSessionid(@Path("user_group_id") String userGroupId);

}
