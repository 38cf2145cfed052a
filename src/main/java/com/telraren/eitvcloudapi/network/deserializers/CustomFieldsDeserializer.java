/*
 * Turns a JSON object into a CustomFieldsList whose map holds each entry of the "custom_fields"
 * array, keyed by its id. Each entry is first read as a plain CustomField. Its field_type then
 * decides how "field_values" is stored: as one string for text boxes and date pickers, or as a
 * list of parsed values for every other type. Without a "custom_fields" key, the result is an
 * empty map.
 */
package com.telraren.eitvcloudapi.network.deserializers;

import com.telraren.eitvcloudapi.model.customfields.CustomField;
import com.telraren.eitvcloudapi.model.customfields.CustomFieldsList;
import com.telraren.eitvcloudapi.model.customfields.MultiValueCustomField;
import com.telraren.eitvcloudapi.model.customfields.SimpleValueCustomField;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class CustomFieldsDeserializer implements JsonDeserializer<Object> {

    public CustomFieldsDeserializer() {
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObj = json.getAsJsonObject();
        // A plain Gson has none of the registered adapters, so the nested reads below use default
        // reflection and never call back into this deserializer.
        Gson g = new Gson();

        CustomFieldsList customFieldsList = new CustomFieldsList();
        // The LinkedHashMap keeps the fields in the order the array lists them.
        customFieldsList.customFieldsList = new LinkedHashMap<>();

        if (jsonObj.has("custom_fields")) {
            JsonArray custom_fields_array = jsonObj.get("custom_fields").getAsJsonArray();

            for (int i = 0; i < custom_fields_array.size(); i++) {
                JsonElement fieldData = custom_fields_array.get(i);
                CustomField customField = g.fromJson(fieldData, CustomField.class);
                String field_type = customField.field_type;

                // Only these two types are read as a single primitive; any other type, including
                // an unknown one, must carry a JSON array in field_values.
                if(field_type.equals("text_box") || field_type.equals("date_picker")) {
                    JsonElement valuesData = fieldData.getAsJsonObject().get("field_values");
                    customField.simple_value = new SimpleValueCustomField();
                    customField.simple_value.field_value = valuesData.getAsString();
                } else {
                    JsonArray field_values_array = fieldData.getAsJsonObject().get("field_values").getAsJsonArray();
                    customField.multi_values_list = new LinkedList<>();
                    for (int j = 0; j < field_values_array.size(); j++) {
                        // A value that fails to parse is logged and skipped, and the loop goes on,
                        // so the list can be shorter than the array.
                        try {
                            JsonElement valuesData = field_values_array.get(j);
                            MultiValueCustomField v = g.fromJson(valuesData, MultiValueCustomField.class);
                            customField.multi_values_list.add(v);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A repeated id replaces the earlier field's value but keeps the position of its
                // first insertion.
                customFieldsList.customFieldsList.put(customField.id, customField);
            }
        }

        return customFieldsList;
    }

}
