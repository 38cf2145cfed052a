// Stand-in for the app's cloud server, which can't be had: serves, on this machine, the endpoints
// that HttpRequester calls (password reset, email verification, quizzes) from what it holds.
package com.telraren.eitvcloudapi.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class CloudServer extends Dispatcher {

    private static final Pattern EMAIL_VERIFY = Pattern.compile("/email_verifies/([^/]+)\\.json");
    private static final Pattern QUIZ = Pattern.compile("/quizzes/([^/]+)\\.json");

    private final MockWebServer server = new MockWebServer();
    /** Accounts by email, with their passwords. */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Pending verification codes, with the email each one verifies. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> quizzes = new ConcurrentHashMap<>();

    public CloudServer addAccount(String email, String verificationCode) {
        accounts.put(email, "");
        codes.put(verificationCode, email);
        return this;
    }

    public CloudServer addQuiz(String id, String json) {
        quizzes.put(id, json);
        return this;
    }

    public String getPassword(String email) {
        return accounts.get(email);
    }

    /** Starts serving and returns the base address. */
    public String start() throws IOException {
        server.setDispatcher(this);
        server.start();
        return server.url("/").toString();
    }

    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest();
    }

    public int getRequestCount() {
        return server.getRequestCount();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String method = request.getMethod();
        Matcher verify = EMAIL_VERIFY.matcher(path);
        Matcher quiz = QUIZ.matcher(path);
        if (method.equals("POST") && path.equals("/password_resets.json")) {
            String email = body(request, "email");
            if (email == null || !accounts.containsKey(email))
                return answer(404, "{\"status\":\"false\",\"error\":\"Email not found\"}");
            return answer(200, "{\"status\":\"true\",\"message\":\"Instructions sent\"}");
        }
        if (method.equals("PUT") && verify.matches()) {
            String email = codes.get(verify.group(1));
            String password = body(request, "password");
            if (email == null)
                return answer(422, "{\"status\":\"false\",\"error\":\"Invalid code\"}");
            if (password == null || password.isEmpty())
                return answer(422, "{\"status\":\"false\",\"error\":\"Invalid password\"}");
            codes.remove(verify.group(1));
            accounts.put(email, password);
            return answer(200, "{\"status\":\"true\"}");
        }
        if (method.equals("GET") && quiz.matches() && quizzes.containsKey(quiz.group(1)))
            return answer(200, quizzes.get(quiz.group(1)));
        return answer(404, "{\"status\":\"false\",\"error\":\"Not found\"}");
    }

    private static String body(RecordedRequest request, String name) {
        try {
            JsonObject json = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
            return json.has(name) ? json.get(name).getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static MockResponse answer(int code, String json) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(json);
    }
}
