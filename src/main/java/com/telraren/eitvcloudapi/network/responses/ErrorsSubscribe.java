/*
 * Error block for a coupon subscription reply: the coupon key holds an object whose FIELD list
 * carries the messages.
 */
package com.telraren.eitvcloudapi.network.responses;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ErrorsSubscribe {

    @SerializedName("coupon")
    public Coupon coupon;


    public class Coupon {

        @SerializedName("FIELD")
        public List<String> field;

    }

}
