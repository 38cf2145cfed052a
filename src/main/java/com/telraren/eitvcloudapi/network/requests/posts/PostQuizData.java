/*
 * Gson wrapper that nests a QuizResult under the top-level key quiz_result.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostQuizData {

    @Expose
    @SerializedName("quiz_result")
    public QuizResult quiz_result;



}
