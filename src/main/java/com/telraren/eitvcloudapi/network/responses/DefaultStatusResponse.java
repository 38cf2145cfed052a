/*
 * Generic status reply. message also accepts an "error" key, and verified stays true when the
 * reply omits it, because Gson keeps the field initializer.
 */
package com.telraren.eitvcloudapi.network.responses;

import com.google.gson.annotations.SerializedName;

public class DefaultStatusResponse {

    @SerializedName("status")
    public String status;

    @SerializedName(value = "message", alternate = {"error"})
    public String message;

    @SerializedName("verified")
    public boolean verified = true;

    public boolean isSuccessful() {
        return status != null && status.equals("true");
    }
}
