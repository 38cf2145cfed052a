/*
 * Reads a JSON object as a SocialNetworkUser with a plain Gson, whatever type was requested.
 */
package com.telraren.eitvcloudapi.network.deserializers;

import com.telraren.eitvcloudapi.model.user.SocialNetworkUser;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class FbUserDeserializer implements JsonDeserializer<Object> {
 
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObj = json.getAsJsonObject();
        Gson g = new Gson();
        // typeOfT is ignored, so registering this adapter for any type still yields a
        // SocialNetworkUser.
        return g.fromJson(jsonObj, SocialNetworkUser.class);
    }
}
