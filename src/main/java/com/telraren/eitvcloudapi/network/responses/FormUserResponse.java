/*
 * Reply to a user-form submission: the inherited status, message and verified fields plus
 * per-field validation messages under errors.user. Each is a list, so one input can carry several
 * messages. screen stays false when the key is absent.
 */
package com.telraren.eitvcloudapi.network.responses;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FormUserResponse extends DefaultStatusResponse{

    public class Error {
        @SerializedName("value")
        public List<String> value;
    }

    public class User {
        @SerializedName("name")
        public List<String> name;
        @SerializedName("email")
        public List<String> email;
        @SerializedName("password")
        public List<String> password;
        @SerializedName("international_id")
        public List<String> international_id;
        @SerializedName("user_file")
        public List<String> user_file;
        @SerializedName("cpf")
        public List<String> cpf;
    }

    public class Properties {
        @SerializedName("errors")
        public Error errors;
        @SerializedName("custom_field_id")
        public String custom_field_id;
    }

    /**
     * This wrapper is the one the errors field points to. A missing errors or user key leaves the
     * matching field null.
     */
    public class Errors{
        @SerializedName("user")
        public User user;
    }

    @SerializedName("errors")
    public Errors errors;

    @SerializedName("screen")
    public boolean screen = false;
}
