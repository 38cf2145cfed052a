/*
 * Reads a "channels" JSON object, whose keys are channel ids, into a GuideCached list of
 * ChannelGuideCached entries. Each entry is parsed from its value with a plain Gson and then given
 * its key as id. The list is created even when "channels" is absent, so callers get an empty list
 * rather than null.
 */
package com.telraren.eitvcloudapi.network.deserializers;

import android.util.Log;

import com.telraren.eitvcloudapi.model.ChannelGuideCached;
import com.telraren.eitvcloudapi.model.GuideCached;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class GuideCachedDeserializer implements JsonDeserializer<Object> {

    private static final String TAG = "GuideCachedDeserializer";

    public GuideCachedDeserializer() {}

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        JsonObject s = json.getAsJsonObject();
        Gson gson = new Gson();
        GuideCached guideCached = new GuideCached();

        guideCached.list = new ArrayList<>();
        if (s.has("channels")) {
            // The first failing entry stops the loop; channels already added stay in the list and
            // the error is only logged.
            try {
                JsonObject oj = s.get("channels").getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : oj.entrySet()) {
                    String key = entry.getKey();
                    // A value that is not an object throws ClassCastException here, which the
                    // catch below absorbs.
                    JsonObject value = (JsonObject) entry.getValue();
                    ChannelGuideCached cch = gson.fromJson(value, ChannelGuideCached.class);
                    // The map key overrides any id in the body: for {"channels":{"12":{...}}} the
                    // entry's id becomes "12".
                    cch.id = key;
                    guideCached.list.add(cch);
                }
            } catch (Exception e) {
                Log.d(TAG, "error: " + e);
            }
        }

        return guideCached;
    }
}
