/*
 * Gson model for a coupon subscription reply: the user group id, a boolean status and coupon
 * errors in ErrorsSubscribe.
 */
package com.telraren.eitvcloudapi.network.responses;

import com.google.gson.annotations.SerializedName;

public class SubscribeUserCouponResponse {

    @SerializedName("user_group_id")
    public String user_group_id;

    @SerializedName("status")
    public boolean status;

    @SerializedName("errors")
    public ErrorsSubscribe errors;

}
