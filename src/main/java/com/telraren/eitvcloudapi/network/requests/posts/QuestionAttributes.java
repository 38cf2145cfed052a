package com.telraren.eitvcloudapi.network.requests.posts;

import java.util.Map;

import wk.Expose;
import wk.SerializedName;

public class QuestionAttributes {
    @Expose
    @SerializedName("answers_attributes")
    public Map<String, AnswersAttributes> answers_attributes;
    @Expose
    @SerializedName("id")
    public String id;

}
