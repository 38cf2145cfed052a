/*
 * Gson request body that nests FormUserData under the "user" JSON key, beside the inherited
 * DeviceInfo fields.
 */
package com.telraren.eitvcloudapi.network.requests.posts.login;

import com.telraren.eitvcloudapi.model.user.DeviceInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormUser extends DeviceInfo{

    @Expose
    @SerializedName("user")
    public FormUserData user;
}
