/*
 * Holds one public, mutable id that stays null until assigned; GuideCached keeps a list of these.
 */
package com.telraren.eitvcloudapi.model;

public class ChannelGuideCached {

    public String id;
}
