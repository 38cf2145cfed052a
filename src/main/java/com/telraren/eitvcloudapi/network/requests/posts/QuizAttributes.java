/*
 * Gson shape of a quiz id plus its questions map; the map is written under questions_attributes,
 * not the field's own name.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizAttributes {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("questions_attributes")
    public Map<String,QuestionAttributes> question_attributes;
}
