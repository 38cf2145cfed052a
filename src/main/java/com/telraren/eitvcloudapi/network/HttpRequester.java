/*
 * Sends requests to the cloud server through one cached Retrofit and keeps the session cookie
 * those requests carry. parseCookies stores a new cookie and clears the cache, and retrofit()
 * rebuilds on the next call, or whenever SERVER_ADDR_HTTPS has been reassigned, so every request
 * method picks up both. One Gson with the project's deserializers decodes replies and error bodies
 * alike. The class also reports connectivity and strips attributes from cookie strings.
 */
package com.telraren.eitvcloudapi.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telraren.eitvcloudapi.model.GuideCached;
import com.telraren.eitvcloudapi.model.customfields.CustomFieldsList;
import com.telraren.eitvcloudapi.model.pages.Page;
import com.telraren.eitvcloudapi.model.user.GenericUser;
import com.telraren.eitvcloudapi.model.user.SocialNetworkUser;
import com.telraren.eitvcloudapi.network.deserializers.CustomFieldsDeserializer;
import com.telraren.eitvcloudapi.network.deserializers.EitvJsonDeserializer;
import com.telraren.eitvcloudapi.network.deserializers.FbUserDeserializer;
import com.telraren.eitvcloudapi.network.deserializers.GenericUserDeserializer;
import com.telraren.eitvcloudapi.network.deserializers.GuideCachedDeserializer;
import com.telraren.eitvcloudapi.network.interceptors.ConnectivityInterceptor;
import com.telraren.eitvcloudapi.network.interceptors.CookieInterceptor;
import com.telraren.eitvcloudapi.network.interceptors.ErrorInterceptor;
import com.telraren.eitvcloudapi.network.interceptors.UserAgentInterceptor;
import com.telraren.eitvcloudapi.network.requests.gets.QuizRequest;
import com.telraren.eitvcloudapi.network.requests.posts.login.ResetPasswordData;
import com.telraren.eitvcloudapi.network.requests.posts.login.ResetPasswordRequest;
import com.telraren.eitvcloudapi.network.requests.puts.EmailVerificationData;
import com.telraren.eitvcloudapi.network.requests.puts.EmailVerificationRequest;
import com.telraren.eitvcloudapi.network.responses.DefaultStatusResponse;
import com.telraren.eitvcloudapi.network.responses.IuguTokenResponse;
import com.telraren.eitvplay.EitvApplication;

import java.util.Arrays;

import okhttp3.OkHttpClient;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static entry point to the cloud server: one OkHttpClient with the project's interceptors and a
 * Retrofit whose Gson knows the custom deserializers. The server address, which requests go to, is
 * a setting, read from the "eitv.server" system property.
 */
public class HttpRequester {

    /**
     * Read once from the system property when the class loads, with a localhost default. Retrofit
     * needs a base URL that ends in "/", or building throws IllegalArgumentException.
     */
    public static String SERVER_ADDR_HTTPS = System.getProperty("eitv.server", "https://localhost:3000/");
    public static String SERVER_ADDR_HTTP = SERVER_ADDR_HTTPS.replaceFirst("^https:", "http:");
    public static String SERVER = "eitv";
    public static String APP_TYPE = "android";
    public static String APP_VERSION = "1.0";
    public static String SEARCH_EXTERNAL_URL = "";
    public static String SEARCH_EXTERNAL_HEADER = null;
    public static String USER_PROFILE_ID = "";
    public static String CURRENT_LANGUAGE = "";

    /**
     * Each part's name is lowercased before this lookup, so "Path" and "Max-Age" match too.
     */
    private static final String[] COOKIE_ATTRIBUTES = {"path", "domain", "expires", "max-age", "samesite", "secure", "httponly"};

    /**
     * The stored session cookie, empty when there is none; the next client build hands it to
     * CookieInterceptor.
     */
    private static String cookies = "";
    private static Retrofit retrofit;
    /**
     * The address the cached Retrofit was built for, kept so that a change to SERVER_ADDR_HTTPS
     * can be detected.
     */
    private static String retrofitAddress;

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(CustomFieldsList.class, new CustomFieldsDeserializer())
            .registerTypeAdapter(GenericUser.class, new GenericUserDeserializer())
            .registerTypeAdapter(GuideCached.class, new GuideCachedDeserializer())
            .registerTypeAdapter(SocialNetworkUser.class, new FbUserDeserializer())
            .registerTypeAdapter(Page.class, new EitvJsonDeserializer("pages"))
            .registerTypeAdapter(IuguTokenResponse.class, new IuguTokenResponse.ErrorStateDeserializer())
            .create();

    /**
     * Built anew when the server address or the held cookies change, since CookieInterceptor keeps
     * the cookie it was made with.
     */
    private static synchronized Retrofit retrofit() {
        // This method and parseCookies both synchronize on the class, so a rebuild never
        // interleaves with a cookie update; when nothing changed, every call returns the cached
        // instance.
        if (retrofit == null || !SERVER_ADDR_HTTPS.equals(retrofitAddress)) {
            // ConnectivityInterceptor and ErrorInterceptor proceed more than once, which only
            // application interceptors may do.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ConnectivityInterceptor(1))
                    .addInterceptor(new ErrorInterceptor(2))
                    .addInterceptor(new CookieInterceptor(cookies))
                    .addInterceptor(new UserAgentInterceptor())
                    .build();
            // Callbacks are posted onto the main looper, so every Callback handed to the request
            // methods runs on the main thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(SERVER_ADDR_HTTPS)
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            retrofitAddress = SERVER_ADDR_HTTPS;
        }
        return retrofit;
    }

    /**
     * Returns false when there is no ConnectivityManager, no active network, or an active network
     * that is not connected.
     */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) EitvApplication.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True once a non-empty cookie has been stored; a reply whose cookie is "" leaves it false.
     */
    public static boolean haveCookies() {
        return !cookies.isEmpty();
    }

    /**
     * Keeps the session cookie that a reply hands over in its body as {"cookie": "..."}.
     */
    public static synchronized void parseCookies(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            // Only a top-level object with a "cookie" member counts. Any other JSON keeps nothing.
            // Malformed JSON, or a cookie value that Gson cannot turn into a string (such as null
            // or an object), throws into the catch and leaves the old cookie and client in place.
            if (json.isJsonObject() && json.getAsJsonObject().has("cookie")) {
                cookies = json.getAsJsonObject().get("cookie").getAsString();
                retrofit = null;
            }
        } catch (RuntimeException e) {
            // Not a JSON object: no cookie to keep.
        }
    }

    /**
     * Keeps the name=value pairs of a cookie string and drops its attributes.
     */
    public static String removeUnnecessaryCookies(String cookie) {
        // Drops attributes and bare flags: "sid=abc; Path=/; HttpOnly; theme=dark" gives "sid=abc;
        // theme=dark". An empty string gives "", and a null cookie throws NullPointerException at
        // split.
        StringBuilder kept = new StringBuilder();
        for (String part : cookie.split(";")) {
            String pair = part.trim();
            int eq = pair.indexOf('=');
            String name = (eq < 0 ? pair : pair.substring(0, eq)).toLowerCase();
            // Skips parts with no "=", such as bare flags and empty pieces, parts with an empty
            // name such as "=x", and the listed attributes.
            if (eq <= 0 || Arrays.asList(COOKIE_ATTRIBUTES).contains(name))
                continue;
            if (kept.length() > 0)
                kept.append("; ");
            kept.append(pair);
        }
        return kept.toString();
    }

    /**
     * Each request method builds a service proxy from the current Retrofit and enqueues the call
     * asynchronously; the raw Callback then receives the reply or the failure.
     */
    public static void resetPassword(Callback callback, String email) {
        retrofit().create(ResetPasswordRequest.class).resetPassword(new ResetPasswordData(email)).enqueue(callback);
    }

    public static void emailVerification(Callback callback, String code, String password) {
        retrofit().create(EmailVerificationRequest.class).emailVerification(code, new EmailVerificationData(password)).enqueue(callback);
    }

    public static void requestQuiz(Callback callback, String quizId) {
        retrofit().create(QuizRequest.class).get(quizId).enqueue(callback);
    }

    /**
     * Reads the error body of a failed reply; null when it holds no DefaultStatusResponse.
     */
    public static DefaultStatusResponse parseDefaultError(Response response) {
        // Returns null in three cases: the reply has no error body (the resulting
        // NullPointerException is caught), the body cannot be parsed as DefaultStatusResponse, or
        // the body is empty (Gson itself returns null).
        try {
            return gson.fromJson(response.errorBody().charStream(), DefaultStatusResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
