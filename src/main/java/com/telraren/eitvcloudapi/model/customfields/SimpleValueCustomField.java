/*
 * Wraps a single public field_value string, which stays null until set.
 */
package com.telraren.eitvcloudapi.model.customfields;

public class SimpleValueCustomField {

    public String field_value;
}
