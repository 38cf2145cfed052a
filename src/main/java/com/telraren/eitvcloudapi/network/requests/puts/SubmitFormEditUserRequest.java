/*
 * Four Retrofit calls that update the same user resource with PUT and differ only in how the data
 * is encoded. One sends a FormUser as a JSON body. The other three send multipart forms: each text
 * value is its own part named in user[...] form, a caller-built map adds further parts, and a file
 * part is attached. The last two also send the user[brazilian] flag, with either an international
 * id or a CPF.
 */
package com.telraren.eitvcloudapi.network.requests.puts;

import com.telraren.eitvcloudapi.network.requests.posts.login.FormUser;
import com.telraren.eitvcloudapi.network.responses.DefaultStatusResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface SubmitFormEditUserRequest {

    @PUT("/management/users/{user_id}.json")
    Call<DefaultStatusResponse> submitEditUser(@Path("user_id") String id, @Body FormUser formUser);

    @Multipart
    @PUT("/management/users/{user_id}.json")
    Call<DefaultStatusResponse> submitEditUserWithImage(@Path("user_id") String id, @Part("user[name]") RequestBody name, @Part("user[email]") RequestBody email, @Part("user[email_confirmation]") RequestBody email_confirm, @Part("user[password]") RequestBody password, @Part("user[password_confirmation]") RequestBody password_confirm, @Part("user[language]") RequestBody language, @PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part file);

    @Multipart
    @PUT("/management/users/{user_id}.json")
    Call<DefaultStatusResponse> submitEditUserWithImageAndTaxID(@Path("user_id") String id, @Part("user[name]") RequestBody name, @Part("user[email]") RequestBody email, @Part("user[email_confirmation]") RequestBody email_confirm, @Part("user[password]") RequestBody password, @Part("user[password_confirmation]") RequestBody password_confirm, @Part("user[language]") RequestBody language, @Part("user[international_id]") RequestBody international_id, @Part("user[brazilian]") RequestBody is_brazilian, @PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part file);

    /**
     * Same as the tax-id variant, except the identifier goes out as user[cpf] instead of
     * user[international_id].
     */
    @Multipart
    @PUT("/management/users/{user_id}.json")
    Call<DefaultStatusResponse> submitEditUserWithImageAndCPF(@Path("user_id") String id, @Part("user[name]") RequestBody name, @Part("user[email]") RequestBody email, @Part("user[email_confirmation]") RequestBody email_confirm, @Part("user[password]") RequestBody password, @Part("user[password_confirmation]") RequestBody password_confirm, @Part("user[language]") RequestBody language, @Part("user[cpf]") RequestBody cpf, @Part("user[brazilian]") RequestBody is_brazilian, @PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part file);
}
