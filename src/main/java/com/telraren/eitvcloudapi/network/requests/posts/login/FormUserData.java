/*
 * Holds the sign-up form fields that FormUser nests under "user". Each field is written under the
 * JSON key given by its SerializedName.
 */
package com.telraren.eitvcloudapi.network.requests.posts.login;

import com.telraren.eitvcloudapi.network.requests.posts.PropertiesAttributes;

import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormUserData {

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("email_confirmation")
    public String email_confirmation;

    @Expose
    @SerializedName("password")
    public String password;

    @Expose
    @SerializedName("password_confirmation")
    public String password_confirmation;

    @Expose
    @SerializedName("language")
    public String language;

    @Expose
    @SerializedName("cpf")
    public String cpf;

    @Expose
    @SerializedName("international_id")
    public String international_id;

    /**
     * This is a primitive, so it defaults to false and is written even when never set.
     */
    @Expose
    @SerializedName("brazilian")
    public boolean brazilian;

    /**
     * Gson writes this as a JSON object whose member names are the map keys.
     */
    @Expose
    @SerializedName("properties_attributes")
    public Map<String, PropertiesAttributes> properties_attributes;


    @Expose
    @SerializedName("permission")
    public String permission;


}
