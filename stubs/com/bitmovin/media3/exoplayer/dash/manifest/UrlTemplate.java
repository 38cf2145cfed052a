// Stands in for media3's UrlTemplate (holds the template string).
package com.bitmovin.media3.exoplayer.dash.manifest;

public final class UrlTemplate {
    public final String template;

    private UrlTemplate(String template) {
        this.template = template;
    }

    public static UrlTemplate compile(String template) {
        return new UrlTemplate(template);
    }

    public String buildUri(String representationId, long segmentNumber, int bandwidth, long time) {
        // Format tags such as $Number%05d$ stay unreplaced here, while media3 applies their width
        // format.
        return template.replace("$RepresentationID$", String.valueOf(representationId)).replace("$Number$", Long.toString(segmentNumber))
                .replace("$Bandwidth$", Integer.toString(bandwidth)).replace("$Time$", Long.toString(time)).replace("$$", "$");
    }
}
