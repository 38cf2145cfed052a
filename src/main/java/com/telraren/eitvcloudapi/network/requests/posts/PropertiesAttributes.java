/*
 * Gson shape of one custom field value, pairing a custom_field_id with an id and value under the
 * same JSON keys.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PropertiesAttributes {
    @Expose
    @SerializedName("custom_field_id")
    public String custom_field_id;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("value")
    public String value;
}
