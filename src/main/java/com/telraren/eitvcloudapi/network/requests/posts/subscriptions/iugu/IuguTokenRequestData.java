/*
 * Request body for the Iugu token call, written by Gson under the snake_case keys shown; method is
 * "credit_card" unless the caller changes it.
 */
package com.telraren.eitvcloudapi.network.requests.posts.subscriptions.iugu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IuguTokenRequestData {

    @Expose
    @SerializedName("account_id")
    public String account_id;

    @Expose
    @SerializedName("method")
    public String method = "credit_card";

    /**
     * Always sent, because a primitive is never null; left unset it goes out as false.
     */
    @Expose
    @SerializedName("test")
    public boolean test;

    @Expose
    @SerializedName("data")
    public IuguCardData data;

}
