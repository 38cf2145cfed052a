package com.telraren.eitvcloudapi.network.requests.posts;

import com.telraren.eitvcloudapi.model.AccessCode;

import do_.Call;

import fo.Body;
import fo.POST;

public interface ValidateAccessCodeRequest {

    /**
     * Sends the code as a JSON body and returns the redeemed AccessCode.
     */
    @POST("code_redeems.json")
    Call<AccessCode> validateCode(@Body AccessCodeData data);
}
