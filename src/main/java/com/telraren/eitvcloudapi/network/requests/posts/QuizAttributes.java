package com.telraren.eitvcloudapi.network.requests.posts;

import java.util.Map;

import wk.Expose;
import wk.SerializedName;

public class QuizAttributes {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("questions_attributes")
    public Map<String,QuestionAttributes> question_attributes;
}
