package com.telraren.eitvcloudapi.network.requests.posts;

import wk.Expose;
import wk.SerializedName;

public class QuizResult {
    /**
     * Serialized under quiz_attributes inside PostQuizData.
     */
    @Expose
    @SerializedName("quiz_attributes")
    public QuizAttributes quiz_attributes;


}
