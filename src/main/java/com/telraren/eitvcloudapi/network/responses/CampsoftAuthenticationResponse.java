/*
 * Gson model for an authentication reply, reading the PascalCase AccessToken and ExpiresIn keys
 * into camelCase fields.
 */
package com.telraren.eitvcloudapi.network.responses;

import com.google.gson.annotations.SerializedName;

public class CampsoftAuthenticationResponse {

    @SerializedName("AccessToken")
    public String accessToken;

    @SerializedName("ExpiresIn")
    public long expiresIn;

}
