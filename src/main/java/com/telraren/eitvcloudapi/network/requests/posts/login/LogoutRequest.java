package com.telraren.eitvcloudapi.network.requests.posts.login;

import com.telraren.eitvcloudapi.network.responses.DefaultPostResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * Interface responsible to provide a logout for the application
 *
 * This interface hosts methods responsible for the operations
 * to interact with the login system.
 *
 */
public interface LogoutRequest {

    /**
     * Query parameters come only from the map; an empty map sends the request with no query
     * string.
     */
    @DELETE("/device_signout")
    Call<DefaultPostResponse>
    logout(@QueryMap Map<String, String> parameters);

    /**
     * Same endpoint and verb as logout; the two differ only in the parameters the caller puts in
     * the map.
     */
    @DELETE("/device_signout")
    Call<DefaultPostResponse>
    logoutRevokeToken(@QueryMap Map<String, String> parameters);
}
