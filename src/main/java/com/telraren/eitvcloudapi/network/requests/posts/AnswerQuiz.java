/*
 * Keeps a quiz id and a user id and acts as a Retrofit Callback for loading a quiz: receiveQuiz
 * passes this object and the current quiz id to HttpRequester.requestQuiz, so calling setQuizID
 * first changes which quiz is asked for. The user id is only stored and read back here.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

import com.telraren.eitvcloudapi.model.quizzes.QuizMedia;
import com.telraren.eitvcloudapi.network.HttpRequester;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnswerQuiz implements Callback {


    private String quizID;
    private String userID;


    public AnswerQuiz(String quizID, String userID) {
        this.quizID = quizID;
        this.userID = userID;
    }

    public String getQuizID() {
        return quizID;
    }

    public String getUserID() {
        return userID;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A null body or one of another type fails this instanceof test, so such responses are
        // dropped without any output.
        if (response.body() instanceof QuizMedia) {
            if (!response.isSuccessful()) {
                try {
                    throw new Exception("Response from get quiz not successful");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            QuizMedia quiz = (QuizMedia) response.body();
        }
    }


    public void receiveQuiz(){
        HttpRequester.requestQuiz(this, quizID);
    }

    public void setQuizID(String quizID) {
        this.quizID = quizID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
