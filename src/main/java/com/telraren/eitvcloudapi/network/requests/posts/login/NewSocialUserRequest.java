package com.telraren.eitvcloudapi.network.requests.posts.login;

import com.telraren.eitvcloudapi.network.responses.FormUserResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Posts to the same users endpoint as SubmitNewUserRequest, but with a social-provider body and no
 * password fields.
 */
public interface NewSocialUserRequest {

    /**
     * Registers a new user that signs up through a social provider.
     *
     * @param formSocialUser data with provider and token.
     * @return the call for the request.
     */
    @POST("/management/users.json")
    Call<FormUserResponse> submitFormFbUser(@Body FormSocialUser formSocialUser);

}
