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
}
