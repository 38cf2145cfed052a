/*
 * Gson shape of one quiz answer; each public field is written under its snake_case JSON key, and
 * @Expose keeps it when Gson filters by exposure.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswersAttributes {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("question_id")
    public String question_id;
    @Expose
    @SerializedName("user_id")
    public String user_id;
    @Expose
    @SerializedName("value")
    public String value;
}
