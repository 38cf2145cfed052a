/*
 * Gson model for a quiz submission reply: a boolean status plus errors.quiz_result. That object
 * carries general FIELD messages and, for each question id, its own list of messages.
 */
package com.telraren.eitvcloudapi.network.responses;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class QuizResponse {

    public class ErrorsQuiz {
        @SerializedName("value")
        public List<String> value;
    }


    public class QuizQuestionAnswers {
        @SerializedName("question_id")
        public String question_id;
        @SerializedName("errors")
        public ErrorsQuiz errors;
    }

    public class QuizResult {
        /**
         * The dotted key is matched as one literal JSON name, not as a nested path.
         */
        @SerializedName("quiz.questions.answers")
        public List<QuizQuestionAnswers> quizQuestionAnswers;
        @SerializedName("FIELD")
        public List<String> field;
    }

    public class Errors{
        @SerializedName("quiz_result")
        public QuizResult quizResult;
    }

    @SerializedName("errors")
    public Errors errors;

    @SerializedName("status")
    public boolean status;
}
