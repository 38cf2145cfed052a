/*
 * Request body for the resend call, which serializes the given email under "email".
 */
package com.telraren.eitvcloudapi.network.requests.posts.login;

import com.google.gson.annotations.SerializedName;

public class ResendVerificationCodeData {

    @SerializedName("email")
    String email;

    public ResendVerificationCodeData(String email) {
        this.email = email;
    }
}
