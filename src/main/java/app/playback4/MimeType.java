package app.playback4;

public enum MimeType {
    /**
     * The only constant. getMimeType returns the string given here.
     */
    Json("application/json");

    private static final am.a_2<MimeType> entries = am.b_2.a(values());
    private final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return this.mimeType;
    }
}
