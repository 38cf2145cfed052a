/*
 * Builds a GenericUser from a JSON object that holds a "user" object and an optional
 * "custom_fields" array. The user part is read directly as UserInfo. Each custom field is read as
 * a CustomField, and its "field_values" is stored as one string for text boxes and date pickers,
 * or as a list of parsed values for any other type. The fields are collected in array order, and
 * both parts go into the GenericUser constructor.
 */
package com.telraren.eitvcloudapi.network.deserializers;

import android.util.Log;

import com.telraren.eitvcloudapi.model.customfields.CustomField;
import com.telraren.eitvcloudapi.model.customfields.MultiValueCustomField;
import com.telraren.eitvcloudapi.model.customfields.SimpleValueCustomField;
import com.telraren.eitvcloudapi.model.user.GenericUser;
import com.telraren.eitvcloudapi.model.user.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class GenericUserDeserializer implements JsonDeserializer<Object> {

    private static final String TAG = "GenericUserDeserializer";

    public GenericUserDeserializer() {
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObj = json.getAsJsonObject();
        Gson g = new Gson();
        // Only the "user" member is read, so other top-level keys besides "custom_fields" are
        // dropped.
        UserInfo user_info =  g.fromJson(jsonObj.get("user"), UserInfo.class);
        // When "custom_fields" is missing, this empty list is still passed to GenericUser.
        LinkedList<CustomField> customFieldsList = new LinkedList<>();

        if (jsonObj.has("custom_fields")) {
            JsonArray custom_fields_array = jsonObj.get("custom_fields").getAsJsonArray();

            for (int i = 0; i < custom_fields_array.size(); i++) {
                JsonElement fieldData = custom_fields_array.get(i);
                CustomField customField = g.fromJson(fieldData, CustomField.class);
                String field_type = customField.field_type;

                // Any field_type other than these two must have an array in field_values, or
                // getAsJsonArray throws and the whole deserialization fails.
                if(field_type.equals("text_box") || field_type.equals("date_picker")) {
                    JsonElement valuesData = fieldData.getAsJsonObject().get("field_values");
                    customField.simple_value = new SimpleValueCustomField();
                    customField.simple_value.field_value = valuesData.getAsString();

                } else {
                    JsonArray field_values_array = fieldData.getAsJsonObject().get("field_values").getAsJsonArray();
                    customField.multi_values_list = new LinkedList<>();

                    for (int j = 0; j < field_values_array.size(); j++) {
                        // One bad value is logged and skipped, and the rest of the array is still
                        // read.
                        try {
                            JsonElement valuesData = field_values_array.get(j);
                            MultiValueCustomField v = g.fromJson(valuesData, MultiValueCustomField.class);
                            customField.multi_values_list.add(v);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Unlike the map-based list of custom fields, fields here keep their array order
                // and keep duplicates with the same id.
                customFieldsList.add(customField);
            }

           // Logged only when the "custom_fields" key was present.
           Log.d(TAG, "CreateCustomFieldsSize: " + customFieldsList.size());
        }

        return new GenericUser(user_info, customFieldsList);
    }
}
