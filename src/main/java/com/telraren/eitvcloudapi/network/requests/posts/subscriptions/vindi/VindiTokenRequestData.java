/*
 * Request body for the Vindi payment-profile call: the caller sets the four card fields, while the
 * method and company codes start with defaults that Gson sends unless overwritten.
 */
package com.telraren.eitvcloudapi.network.requests.posts.subscriptions.vindi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VindiTokenRequestData {

    @Expose
    @SerializedName("holder_name")
    public String holder_name;

    @Expose
    @SerializedName("card_expiration")
    public String card_expiration;

    @Expose
    @SerializedName("card_number")
    public String card_number;

    @Expose
    @SerializedName("card_cvv")
    public String card_cvv;

    @Expose
    @SerializedName("payment_method_code")
    public String payment_method_code = "credit_card";

    /**
     * Starts as an empty string, so the key is still sent, where a null would be left out by
     * default Gson.
     */
    @Expose
    @SerializedName("payment_company_code")
    public String payment_company_code = "";

}
