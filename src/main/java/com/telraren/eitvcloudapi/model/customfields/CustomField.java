/*
 * A plain holder whose four public fields stay null until a deserializer or caller assigns them.
 */
package com.telraren.eitvcloudapi.model.customfields;

import java.util.LinkedList;

/**
 * "field_values" is a string for some field types and an array for others, so the deserializers
 * fill simple_value or multi_values_list from it.
 */
public class CustomField {

    public String id;

    public String field_type;

    public SimpleValueCustomField simple_value;

    public LinkedList<MultiValueCustomField> multi_values_list;
}
