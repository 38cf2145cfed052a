/*
 * Maps string keys to CustomField entries; HttpRequester's Gson builds it through
 * CustomFieldsDeserializer.
 */
package com.telraren.eitvcloudapi.model.customfields;

import java.util.Map;

public class CustomFieldsList {

    public Map<String, CustomField> customFieldsList;
}
