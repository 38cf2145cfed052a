/*
 * Gson level between PostQuizData and QuizAttributes, holding the quiz under quiz_attributes.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizResult {
    @Expose
    @SerializedName("quiz_attributes")
    public QuizAttributes quiz_attributes;


}
