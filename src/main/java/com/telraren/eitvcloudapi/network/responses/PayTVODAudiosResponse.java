/*
 * Gson model for an audio purchase reply: a boolean status, the applied coupon, the audio item,
 * and field errors nested as errors.audio.FIELD.
 */
package com.telraren.eitvcloudapi.network.responses;

import com.telraren.eitvcloudapi.model.GeneralMediaInfo;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PayTVODAudiosResponse {

    @SerializedName("status")
    public boolean status;

    @SerializedName("coupon")
    public Coupon coupon;

    @SerializedName("errors")
    public Errors errors;

    @SerializedName("audio")
    GeneralMediaInfo audio;

    public class Errors implements Serializable{
        @SerializedName("audio")
        public Audio audio;
    }

    public class Audio implements Serializable{
        /**
         * Package-private, like the audio field above, so only code in this package can read the
         * messages.
         */
        @SerializedName("FIELD")
        List<String> error_message;
    }

}
