package com.telraren.eitvcloudapi.network.requests.posts.login;

import com.telraren.eitvcloudapi.model.user.DeviceInfo;
import com.telraren.eitvcloudapi.network.requests.posts.PropertiesAttributes;

import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Used both as the body of a social login and nested as "user" in FormSocialUser.
 */
public class SocialUserData extends DeviceInfo {

    @Expose
    @SerializedName("language")
    public String language;

    @Expose
    @SerializedName("permission")
    public String permission;

    @Expose
    @SerializedName("properties_attributes")
    public Map<String, PropertiesAttributes> properties_attributes;

    @Expose
    @SerializedName("version")
    public String version;

    @Expose
    @SerializedName("access_token")
    public String access_token;

    @Expose
    @SerializedName("provider")
    public String provider;

    /**
     * Login class used to send data to login.
     *
     * @param access_token access token issued by the social provider.
     * @param provider name of the social provider.
     */
    public SocialUserData(String access_token, String provider) {
        // Only the token and provider are set here; the other fields stay null until assigned.
        this.access_token = access_token;
        this.provider = provider;

    }

}
