/*
 * An empty element type for CustomField's multi_values_list.
 */
package com.telraren.eitvcloudapi.model.customfields;

public class MultiValueCustomField {
}
