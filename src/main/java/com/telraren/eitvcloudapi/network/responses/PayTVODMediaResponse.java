/*
 * Gson model for a media purchase reply. The item is read from either a video or an audio key into
 * mediaInfo, and coupon problems arrive as a list under errors.coupon.
 */
package com.telraren.eitvcloudapi.network.responses;

import com.telraren.eitvcloudapi.model.GeneralMediaInfo;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PayTVODMediaResponse implements Serializable {

    @SerializedName("status")
    public boolean success;

    @SerializedName("coupon")
    public com.telraren.eitvcloudapi.network.responses.Coupon coupon;

    @SerializedName(value = "video", alternate = {"audio"})
    public GeneralMediaInfo mediaInfo;

    @SerializedName("errors")
    public Errors errors;

    public class Errors {
        @SerializedName("coupon")
        public List<String> coupon_errors;
    }
}
