/*
 * Holds a public list of ChannelGuideCached that stays null until assigned; HttpRequester's Gson
 * builds it through GuideCachedDeserializer.
 */
package com.telraren.eitvcloudapi.model;

import java.util.List;

public class GuideCached {

    public List<ChannelGuideCached> list;
}
