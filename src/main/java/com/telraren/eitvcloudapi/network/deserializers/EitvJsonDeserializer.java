/*
 * Reads a JSON object into whatever type Gson asks for, using a plain Gson, after a check of the
 * object's "page" prefix against the name given at construction.
 */
package com.telraren.eitvcloudapi.network.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class EitvJsonDeserializer implements JsonDeserializer<Object> {

    /**
     * Compared as a prefix: a page of "home_list" matches a pageName of "home".
     */
    private String pageName = null;

    public EitvJsonDeserializer(String pageName) {
        this.pageName = pageName;
    }

    private void checkPage(JsonElement json) {
        // The page prefix is compared, but a mismatch is not acted on
        if (json.getAsJsonObject().has("page")) {
            String page = json.getAsJsonObject().get("page").getAsString();
            if (page.startsWith(pageName))
                return;
        }
    }

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) {
        checkPage(json);

        // A fresh plain Gson is used, so reading the same type again does not recurse into this
        // deserializer.
        Gson gson = new Gson();

        // Input that is not a JSON object makes getAsJsonObject throw.
        return gson.fromJson(json.getAsJsonObject(), type);
    }
}
