/*
 * Pairs a UserInfo with a list of CustomField entries. The constructor stores both references as
 * passed, nulls included, and HttpRequester's Gson builds it through GenericUserDeserializer.
 */
package com.telraren.eitvcloudapi.model.user;

import com.telraren.eitvcloudapi.model.customfields.CustomField;

import java.util.LinkedList;

public class GenericUser {

    public UserInfo userInfo;

    public LinkedList<CustomField> customFields;

    public GenericUser(UserInfo userInfo, LinkedList<CustomField> customFields) {
        this.userInfo = userInfo;
        this.customFields = customFields;
    }
}
