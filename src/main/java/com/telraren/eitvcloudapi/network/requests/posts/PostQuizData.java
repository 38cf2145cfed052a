package com.telraren.eitvcloudapi.network.requests.posts;

import wk.Expose;
import wk.SerializedName;

/**
 * Top-level body wrapper that nests the result under the quiz_result key.
 */
public class PostQuizData {

    @Expose
    @SerializedName("quiz_result")
    public QuizResult quiz_result;



}
