/*
 * Three public, mutable colour strings, each starting from its default rather than null.
 */
package com.telraren.eitvcloudapi.model.instance;

/**
 * The colours are "#RRGGBB" strings; the defaults stand until info.json sets them.
 */
public class Instance {

    public String background_color = "#FFFFFF";

    public String text_color = "#212121";

    public String primary_color = "#1565C0";
}
