/*
 * Builds one Gson with each custom deserializer registered for its model type, and checks how each
 * one reads sample JSON, malformed entries included. The shared FIELDS fragment feeds both the
 * custom fields list and the generic user, so the two are tested on the same input.
 */
package com.telraren.eitvcloudapi.network.deserializers;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telraren.eitvcloudapi.model.GuideCached;
import com.telraren.eitvcloudapi.model.customfields.CustomFieldsList;
import com.telraren.eitvcloudapi.model.pages.Page;
import com.telraren.eitvcloudapi.model.user.GenericUser;
import com.telraren.eitvcloudapi.model.user.SocialNetworkUser;
import com.telraren.eitvcloudapi.network.responses.IuguTokenResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeserializersTest {

    /**
     * Holds two fields in unsorted id order: a text box whose value is a plain string, and a
     * select whose values are an array of two objects and a number.
     */
    private static final String FIELDS = "\"custom_fields\":[{\"id\":\"2\",\"field_type\":\"text_box\",\"field_values\":\"hi\"},"
            + "{\"id\":\"1\",\"field_type\":\"select\",\"field_values\":[{},7,{}]}]";

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(CustomFieldsList.class, new CustomFieldsDeserializer())
            .registerTypeAdapter(GenericUser.class, new GenericUserDeserializer())
            .registerTypeAdapter(GuideCached.class, new GuideCachedDeserializer())
            .registerTypeAdapter(SocialNetworkUser.class, new FbUserDeserializer())
            .registerTypeAdapter(Page.class, new EitvJsonDeserializer("pages"))
            .registerTypeAdapter(IuguTokenResponse.class, new IuguTokenResponse.ErrorStateDeserializer())
            .create();

    @Test
    public void customFieldsTakeStringOrArrayValuesInOrder() {
        CustomFieldsList list = gson.fromJson("{" + FIELDS + "}", CustomFieldsList.class);
        // Keys come out in document order, "2" before "1", so the map keeps insertion order rather
        // than sorting.
        assertArrayEquals(new Object[]{"2", "1"}, list.customFieldsList.keySet().toArray());
        assertEquals("hi", list.customFieldsList.get("2").simple_value.field_value);
        // The malformed 7 is skipped.
        assertEquals(2, list.customFieldsList.get("1").multi_values_list.size());
        // An object without custom_fields gives an empty list rather than null.
        assertTrue(gson.fromJson("{}", CustomFieldsList.class).customFieldsList.isEmpty());
    }

    @Test
    public void genericUserSplitsUserAndFields() {
        // The "user" object becomes userInfo, and the same two custom fields land in customFields.
        GenericUser user = gson.fromJson("{\"user\":{}," + FIELDS + "}", GenericUser.class);
        assertNotNull(user.userInfo);
        assertEquals(2, user.customFields.size());
        // Without a "user" member, userInfo stays null.
        assertNull(gson.fromJson("{}", GenericUser.class).userInfo);
    }

    @Test
    public void guideCachedKeepsChannelsBeforeABadOne() {
        // Channel b is a number where an object is expected, and only a survives, so c is dropped
        // too even though it is a well-formed object.
        GuideCached guide = gson.fromJson("{\"channels\":{\"a\":{\"id\":\"x\"},\"b\":5,\"c\":{}}}", GuideCached.class);
        assertEquals(1, guide.list.size());
        assertEquals("a", guide.list.get(0).id);
    }

    @Test
    public void socialUserPageAndIuguToken() {
        assertNotNull(gson.fromJson("{\"name\":\"a\"}", SocialNetworkUser.class));
        assertNotNull(gson.fromJson("{\"page\":\"pages/1\"}", Page.class));
        // The id is read into token, and a plain string under errors is kept as errors, with no
        // method list.
        IuguTokenResponse token = gson.fromJson("{\"id\":\"t1\",\"test\":true,\"errors\":\"declined\"}", IuguTokenResponse.class);
        assertEquals("t1", token.token);
        assertTrue(token.test);
        assertEquals("declined", token.errors);
        assertNull(token.methodList);
        // When errors is an object instead, its number array becomes numberList.
        IuguTokenResponse refused = gson.fromJson("{\"id\":\"t2\",\"errors\":{\"number\":[\"invalid\"]}}", IuguTokenResponse.class);
        assertEquals("t2", refused.token);
        assertEquals(java.util.Collections.singletonList("invalid"), refused.numberList);
    }
}
