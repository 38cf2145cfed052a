/*
 * Gson model for an email-verification reply: a status text and an error text, each null when its
 * key is absent.
 */
package com.telraren.eitvcloudapi.network.responses;

import com.google.gson.annotations.SerializedName;

public class EmailVerificationResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("error")
    public String error;

}
