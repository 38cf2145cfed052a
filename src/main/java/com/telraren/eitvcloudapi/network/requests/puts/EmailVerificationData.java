/*
 * The body holds only the password, which is set once in the constructor and written by Gson under
 * the JSON key "password"; it has no getter.
 */
package com.telraren.eitvcloudapi.network.requests.puts;

import com.google.gson.annotations.SerializedName;

/**
 * The code travels in the request path; the body carries the password.
 */
public class EmailVerificationData {

    @SerializedName("password")
    String password;

    public EmailVerificationData(String password) {
        this.password = password;
    }
}
