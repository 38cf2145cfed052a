package com.telraren.eitvcloudapi.network.requests.posts;

import com.telraren.eitvcloudapi.network.responses.QuizResponse;

import do_.Call;

import fo.Multipart;
import fo.POST;
import fo.Part;
import fo.PartMap;
import fo.Path;

import java.util.List;
import java.util.Map;

import jn.MultipartBody;
import jn.RequestBody;

public interface PostQuizRequest {

    /**
     * Sent as multipart: each map entry becomes a named part, and the list adds prebuilt parts
     * such as files.
     */
    @Multipart
    @POST("quizzes/{quiz_id}.json")
    Call<QuizResponse> postQuiz(@Path("quiz_id") String quizId, @PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> parts);
}
