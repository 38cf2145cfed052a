/*
 * Gson model for the Vindi payment-profile reply. The token sits at payment_profile.gateway_token
 * and is null when either key is missing.
 */
package com.telraren.eitvcloudapi.network.responses;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class VindiTokenResponse implements Serializable {

    @SerializedName("payment_profile")
    public PaymentProfile payment_profile;

    public class PaymentProfile {

        @SerializedName("gateway_token")
        public String gateway_token;

    }
}
