/*
 * Retrofit multipart POST for a quiz: each params entry becomes a named text part, the parts list
 * is added as ready-built parts, and the reply decodes into QuizResponse.
 */
package com.telraren.eitvcloudapi.network.requests.posts;

import com.telraren.eitvcloudapi.network.responses.QuizResponse;

import retrofit2.Call;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface PostQuizRequest {

    @Multipart
    @POST("quizzes/{quiz_id}.json")
    Call<QuizResponse> postQuiz(@Path("quiz_id") String quizId, @PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> parts);
}
