/*
 * Gson model for the Iugu payment-token reply, with a deserializer for its errors key, which may
 * arrive as text or as an object of per-field lists. The deserializer parses the other keys with a
 * plain Gson. It then stores a text error in errors, or copies the method, number and year arrays
 * into the three lists.
 */
package com.telraren.eitvcloudapi.network.responses;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

public class IuguTokenResponse implements Serializable {

    @SerializedName("id")
    public String token;

    @SerializedName("test")
    public boolean test;

    @SerializedName("method")
    public String method;

    @SerializedName("extra_info")
    public ExtraInfo extraInfo;

    @SerializedName("errors")
    public String errors;
    /**
     * No JSON key names these. They stay null unless the deserializer reads an errors object, and
     * then all three are set together, possibly empty.
     */
    public List<String> methodList, numberList, yearList;

    public class ExtraInfo {
        @SerializedName("brand")
        public String brand;
        @SerializedName("display_number")
        public String display_number;
        @SerializedName("bin")
        public String bin;
        @SerializedName("year")
        public int year;
        @SerializedName("month")
        public int month;
        @SerializedName("holder_name")
        public String holder_name;
    }

    /**
     * Lê a resposta do token e, quando "errors" não é uma string, as listas de erro
     * de "method", "number" e "year".
     */
    public static class ErrorStateDeserializer implements JsonDeserializer<IuguTokenResponse> {

        @Override
        public IuguTokenResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // A fresh Gson with no adapters registered, so parsing the object here does not call
            // this deserializer again.
            Gson myGson = new Gson();
            JsonObject jsonObject = json.getAsJsonObject();
            // "errors" is read below, so plain Gson parses the reply without it.
            JsonElement rawErrors = jsonObject.remove("errors");
            IuguTokenResponse iuguTokenResponse = myGson.fromJson(jsonObject, IuguTokenResponse.class);
            // Put back so the has check below can see it, and so the caller's tree ends as it
            // came.
            if (rawErrors != null) jsonObject.add("errors", rawErrors);

            ArrayList<String> methodList = new ArrayList<>();
            ArrayList<String> numberList = new ArrayList<>();
            ArrayList<String> yearList = new ArrayList<>();

            JSONObject errors = null;

            if (jsonObject.has("errors")) {
                JsonElement errorObject = jsonObject.get("errors");

                // An explicit JSON null counts as no error, and the lists stay null.
                if (errorObject == null || errorObject.isJsonNull()) return iuguTokenResponse;
                // Text error: for example, "errors": "invalid card" sets errors and leaves the
                // lists null.
                if (errorObject.isJsonPrimitive()) {
                    iuguTokenResponse.errors = errorObject.getAsString();
                } else {
                    try {
                        // Converts the Gson tree to org.json through its text form. An array here
                        // instead of an object throws JSONException, and nothing is set.
                        errors = new JSONObject(errorObject.toString());

                        // optJSONArray gives null for a missing or non-array key, so that list
                        // stays empty. For example, {"number":["is invalid"],"year":["expired"]}
                        // gives an empty methodList, numberList ["is invalid"] and yearList
                        // ["expired"].
                        JSONArray methodArray = errors.optJSONArray("method");
                        JSONArray numberArray = errors.optJSONArray("number");
                        JSONArray yearArray = errors.optJSONArray("year");

                        if (methodArray != null) {
                            for (int i = 0; i < methodArray.length(); ++i) {
                                methodList.add(methodArray.getString(i));
                            }
                        }

                        if (numberArray != null) {
                            for (int i = 0; i < numberArray.length(); ++i) {
                                numberList.add(numberArray.getString(i));
                            }
                        }

                        if (yearArray != null) {
                            for (int i = 0; i < yearArray.length(); ++i) {
                                yearList.add(yearArray.getString(i));
                            }
                        }

                        // Assigned only after all three loops, so a failure in any loop leaves all
                        // three lists null.
                        iuguTokenResponse.methodList = methodList;
                        iuguTokenResponse.numberList = numberList;
                        iuguTokenResponse.yearList = yearList;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }
            return iuguTokenResponse;
        }

    }

}
