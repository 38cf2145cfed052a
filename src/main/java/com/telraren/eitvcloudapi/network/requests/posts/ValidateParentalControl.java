package com.telraren.eitvcloudapi.network.requests.posts;

import com.telraren.eitvcloudapi.network.responses.DefaultStatusResponse;

import do_.Call;

import fo.Body;
import fo.DELETE;
import fo.POST;

public interface ValidateParentalControl {

    /**
     * Sends the PIN as a JSON body; revokePin deletes it at the same root path.
     */
    @POST("/management/users/parental_control.json")
    Call<DefaultStatusResponse> sendPin(@Body ParentalControlPin pin);

    @DELETE("/management/users/parental_control.json")
    Call<DefaultStatusResponse> revokePin();
}
