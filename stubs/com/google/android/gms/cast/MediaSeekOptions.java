// Stand-in for Google Cast's MediaSeekOptions and its Builder: where a seek goes.
package com.google.android.gms.cast;

public class MediaSeekOptions {
    private long position;
    private boolean seekToInfinite;

    public long getPosition() { return position; }
    public boolean isSeekToInfinite() { return seekToInfinite; }

    public static class Builder {
        private final MediaSeekOptions options = new MediaSeekOptions();

        public Builder setPosition(long position) { options.position = position; return this; }
        public Builder setIsSeekToInfinite(boolean seekToInfinite) { options.seekToInfinite = seekToInfinite; return this; }
        public MediaSeekOptions build() { return options; }
    }
}
