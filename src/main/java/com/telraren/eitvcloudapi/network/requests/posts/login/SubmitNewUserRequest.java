/*
 * Retrofit endpoints that register a new user by posting to /management/users.json. They send the
 * data either as one JSON FormUser body or as a multipart form that includes an image. The
 * multipart variants name their parts with bracketed keys such as user[name], so the server gets
 * the same nested user fields that the JSON variant sends under "user". The three multipart
 * methods differ only in the identity field they add: none, user[cpf] or user[international_id],
 * the last two each with user[brazilian].
 */
package com.telraren.eitvcloudapi.network.requests.posts.login;

import com.telraren.eitvcloudapi.network.responses.FormUserResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface SubmitNewUserRequest {

    /**
     * Sends the whole form as a single body through the configured converter, so no image can be
     * attached here.
     */
    @POST("/management/users.json")
    Call<FormUserResponse> submitNewUser(@Body FormUser formUser);

    /**
     * Each RequestBody becomes one form part, and the PartMap adds one part per entry, named by
     * its key. The image part must carry its own name, since its annotation gives none.
     */
    @Multipart
    @POST("/management/users.json")
    Call<FormUserResponse> submitNewUserWithImage
            (@Part("user[name]") RequestBody user_name,
             @Part("user[email]") RequestBody user_email,
             @Part("user[email_confirmation]") RequestBody user_email_confirmation,
             @Part("user[password]") RequestBody user_password,
             @Part("user[password_confirmation]") RequestBody user_password_confirmation,
             @Part("user[language]") RequestBody user_language,
             @PartMap Map<String, RequestBody> properties,
             @Part MultipartBody.Part image);

    @Multipart
    @POST("/management/users.json")
    Call<FormUserResponse> submitNewUserWithImageAndCPF
            (@Part("user[name]") RequestBody user_name,
             @Part("user[email]") RequestBody user_email,
             @Part("user[email_confirmation]") RequestBody user_email_confirmation,
             @Part("user[password]") RequestBody user_password,
             @Part("user[password_confirmation]") RequestBody user_password_confirmation,
             @Part("user[language]") RequestBody user_language,
             @Part("user[cpf]") RequestBody user_cpf,
             @Part("user[brazilian]") RequestBody user_brazilian,
             @PartMap Map<String, RequestBody> properties,
             @Part MultipartBody.Part image);

    @Multipart
    @POST("/management/users.json")
    Call<FormUserResponse> submitNewUserWithImageAndTaxID
            (@Part("user[name]") RequestBody user_name,
             @Part("user[email]") RequestBody user_email,
             @Part("user[email_confirmation]") RequestBody user_email_confirmation,
             @Part("user[password]") RequestBody user_password,
             @Part("user[password_confirmation]") RequestBody user_password_confirmation,
             @Part("user[language]") RequestBody user_language,
             @Part("user[international_id]") RequestBody user_international_id,
             @Part("user[brazilian]") RequestBody user_brazilian,
             @PartMap Map<String, RequestBody> properties,
             @Part MultipartBody.Part image);

}
