/*
 * Gson body carrying one PIN under the JSON key pin, set once in the constructor.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

import com.google.gson.annotations.SerializedName;

public class ParentalControlPin {

    @SerializedName("pin")
    String pin;

    public ParentalControlPin(String pin) {
        this.pin = pin;
    }
}
