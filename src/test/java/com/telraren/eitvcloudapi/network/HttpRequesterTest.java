/*
 * Runs HttpRequester's calls against a local CloudServer that holds one account and one quiz. Both
 * server address fields point at it before each test, and it is stopped after. Each call gets a
 * Retrofit callback through await, which turns the asynchronous outcome into a return value,
 * either a Response or a Throwable. The tests then inspect what the server recorded: the body, the
 * query parameters and the headers. Some headers depend on static fields such as the profile, the
 * language, the cookie and the server settings.
 */
package com.telraren.eitvcloudapi.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.telraren.eitvcloudapi.model.quizzes.QuizMedia;
import com.telraren.eitvcloudapi.network.exceptions.NoConnectivityException;
import com.telraren.eitvcloudapi.network.requests.posts.AnswerQuiz;
import com.telraren.eitvcloudapi.network.responses.DefaultStatusResponse;
import com.telraren.eitvcloudapi.network.responses.EmailVerificationResponse;
import com.telraren.eitvcloudapi.server.CloudServer;
import com.telraren.eitvplay.EitvApplication;

import java.util.function.Consumer;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    /**
     * The account pairs the email with the code that emailVerification must send, and the quiz is
     * served under id 7.
     */
    private final CloudServer server = new CloudServer().addAccount("ana@example.com", "C0DE").addQuiz("7", "{\"id\":7}");

    @Before
    public void start() throws Exception {
        // The plain and the secure address point at the same local server, so calls reach it
        // whichever one they use.
        HttpRequester.SERVER_ADDR_HTTP = HttpRequester.SERVER_ADDR_HTTPS = server.start();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** Runs a call and waits on the main looper, where HttpRequester delivers, for its outcome. */
    private static Object await(Consumer<Callback> request) throws InterruptedException {
        // A one-element array lets the anonymous callback store the outcome where the method can
        // read it afterwards.
        Object[] outcome = new Object[1];
        request.accept(new Callback() {
            @Override public void onResponse(Call call, Response response) { outcome[0] = response; }
            @Override public void onFailure(Call call, Throwable t) { outcome[0] = t; }
        });
        // Runs up to 200 rounds of 50 ms, about 10 s, and each round idles the main looper so a
        // queued delivery runs. If nothing arrives in time, null is returned.
        for (int i = 0; i < 200 && outcome[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }

    @Test
    public void resetPasswordOfKnownAndUnknownEmail() throws Exception {
        Response<DefaultStatusResponse> ok = (Response) await(c -> HttpRequester.resetPassword(c, "ana@example.com"));
        assertTrue(ok.body().isSuccessful());
        // takeRequest returns requests in arrival order, so this is the reset for the known
        // address.
        RecordedRequest seen = server.takeRequest();
        assertEquals("{\"email\":\"ana@example.com\"}", seen.getBody().readUtf8());
        assertEquals("android", seen.getRequestUrl().queryParameter("app"));
        assertEquals("1.0", seen.getRequestUrl().queryParameter("app_version"));
        assertEquals("AndroidApp / com.telraren.eitvcloudapi", seen.getHeader("User-Agent"));
        assertEquals("no-cache", seen.getHeader("Cache-Control"));

        Response failed = (Response) await(c -> HttpRequester.resetPassword(c, "bob@example.com"));
        // An unknown email comes back through onResponse as a 404 Response, not through onFailure,
        // and parseDefaultError turns it into the server's message.
        assertEquals(404, failed.code());
        assertEquals("Email not found", HttpRequester.parseDefaultError(failed).message);
        // ErrorInterceptor tried the failing call twice more.
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void emailVerificationWithRightAndWrongCode() throws Exception {
        Response wrong = (Response) await(c -> HttpRequester.emailVerification(c, "BAD", "secret"));
        // A wrong code also arrives as a Response, whose error message names the problem.
        assertEquals("Invalid code", HttpRequester.parseDefaultError(wrong).message);

        Response<EmailVerificationResponse> right = (Response) await(c -> HttpRequester.emailVerification(c, "C0DE", "secret"));
        assertEquals("true", right.body().status);
        // A correct code stores the password sent with it on the server, and the successful
        // response yields no default error.
        assertEquals("secret", server.getPassword("ana@example.com"));
        assertNull(HttpRequester.parseDefaultError(right));
    }

    @Test
    public void requestQuizReturnsQuizMedia() throws Exception {
        // AnswerQuiz fetches the quiz itself, and takeRequest blocks until that request arrives,
        // showing the quiz path with the app and version parameters appended.
        new AnswerQuiz("7", "u1").receiveQuiz();
        assertEquals("/quizzes/7.json?app=android&app_version=1.0", server.takeRequest().getPath());
        Response quiz = (Response) await(c -> HttpRequester.requestQuiz(c, "7"));
        // Fetched through HttpRequester, the same quiz body arrives as a QuizMedia.
        assertTrue(quiz.body() instanceof QuizMedia);
    }

    @Test
    public void offlineCallFailsWithNoConnectivity() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) EitvApplication.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the call fails before anything is sent: the callback receives
        // NoConnectivityException and the server counts no request.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(await(c -> HttpRequester.requestQuiz(c, "7")) instanceof NoConnectivityException);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void profileLanguageAndCookieHeaders() throws Exception {
        HttpRequester.USER_PROFILE_ID = "p1";
        HttpRequester.CURRENT_LANGUAGE = "pt-BR";
        await(c -> HttpRequester.requestQuiz(c, "7"));
        RecordedRequest first = server.takeRequest();
        assertEquals("p1", first.getHeader("User-Profile"));
        assertEquals("pt-BR", first.getHeader("Accept-Language"));
        // Before any cookie has been parsed, the Cookie header is sent empty rather than left out.
        assertEquals("", first.getHeader("Cookie"));

        // A reply that hands over a session cookie: it is kept, cleaned, and replaces the language.
        HttpRequester.parseCookies("{\"cookie\":\"_session=abc; path=/; HttpOnly\"}");
        await(c -> HttpRequester.requestQuiz(c, "7"));
        RecordedRequest second = server.takeRequest();
        assertEquals("_session=abc", second.getHeader("Cookie"));
        assertNull(second.getHeader("Accept-Language"));
    }

    @Test
    public void externalSearchOnWeplayGetsKeyHeaderInsteadOfAppData() throws Exception {
        // With a base path, absolute paths such as the reset's leave the configured server's prefix.
        HttpRequester.SERVER_ADDR_HTTP = HttpRequester.SERVER_ADDR_HTTPS = HttpRequester.SERVER_ADDR_HTTPS + "api/";
        // With SERVER set to "weplay" and SEARCH_EXTERNAL_URL set to the reset's path, the reset
        // request counts as an external search, so it carries the key header and no app query
        // parameter.
        HttpRequester.SERVER = "weplay";
        HttpRequester.SEARCH_EXTERNAL_URL = "password_resets";
        HttpRequester.SEARCH_EXTERNAL_HEADER = "k3y";
        await(c -> HttpRequester.resetPassword(c, "ana@example.com"));
        RecordedRequest seen = server.takeRequest();
        assertEquals("k3y", seen.getHeader("key"));
        assertNull(seen.getRequestUrl().queryParameter("app"));
    }
}
