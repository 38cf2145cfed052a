/*
 * Gson shape of one question: its id plus a map of AnswersAttributes, serialized as a JSON object
 * keyed by the map's keys.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionAttributes {
    @Expose
    @SerializedName("answers_attributes")
    public Map<String, AnswersAttributes> answers_attributes;
    @Expose
    @SerializedName("id")
    public String id;

}
