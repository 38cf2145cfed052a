/*
 * A request body with one field, set once by the constructor, which Gson writes under the JSON key
 * "email".
 */
package com.telraren.eitvcloudapi.network.requests.posts.login;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordData {

    @SerializedName("email")
    String email;

    public ResetPasswordData(String email) {
        this.email = email;
    }
}
