/*
 * Gson model for a user-group subscription reply: the group, any coupon, a boolean status and
 * validation messages keyed by form field. Each error field is a list of messages for one payer,
 * address, card-holder or card input, and it stays null when its key is absent.
 */
package com.telraren.eitvcloudapi.network.responses;

import com.telraren.eitvcloudapi.model.UserGroupInfo;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SubscribeUserGroupResponse implements Serializable {

    @SerializedName("user_group")
    public UserGroupInfo user_group;

    /**
     * This is the top-level Coupon model with value equality, not the nested Coupon inside
     * ErrorsSubscribe.
     */
    @SerializedName("coupon")
    public Coupon coupon;

    @SerializedName("status")
    public boolean status;

    @SerializedName("errors")
    public Errors errors;

    public class Errors {
        @SerializedName("base")
        public LinkedList<String> base;

        /**
         * Keys such as "address.city" are single literal JSON names; Gson does not split them on
         * the dot into nested objects.
         */
        @SerializedName("address.city")
        public LinkedList<String> payer_address_city;

        @SerializedName("address.complement")
        public LinkedList<String> payer_address_complement;

        @SerializedName("address.country")
        public LinkedList<String> payer_address_country;

        @SerializedName("address.district")
        public LinkedList<String> payer_address_district;

        @SerializedName("address.number")
        public LinkedList<String> payer_address_number;

        @SerializedName("address.state")
        public LinkedList<String> payer_address_state;

        @SerializedName("address.street")
        public LinkedList<String> payer_address_street;

        @SerializedName("address.zip_code")
        public LinkedList<String> payer_address_zip_code;

        @SerializedName("payer.cpf_cnpj")
        public LinkedList<String> payer_cpf_cnpj;

        @SerializedName("payer.name")
        public LinkedList<String> payer_name;

        @SerializedName("payer.phone_area_code")
        public LinkedList<String> payer_phone_area_code;

        @SerializedName("payer.phone_number")
        public LinkedList<String> payer_phone_number;

        @SerializedName("card_holder.cpf_cnpj")
        public LinkedList<String> card_holder_cpf_cnpj;

        @SerializedName("card_holder.name")
        public LinkedList<String> card_holder_name;

        @SerializedName("card_holder.date_of_birth")
        public LinkedList<String> card_holder_date_of_birth;

        @SerializedName("card_holder.phone_area_code")
        public LinkedList<String> card_holder_phone_area_code;

        @SerializedName("card_holder.phone_number")
        public LinkedList<String> card_holder_phone_number;

        @SerializedName("card_number")
        public LinkedList<String> card_number;

        /**
         * Declared as a List, so Gson builds its default list type here, while the LinkedList
         * fields above get LinkedList instances.
         */
        @SerializedName("coupon")
        public List<String> coupon_errors;
    }

}
