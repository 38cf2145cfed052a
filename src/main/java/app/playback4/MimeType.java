/*
 * Enum of MIME type strings; its single constant Json carries "application/json", read through
 * getMimeType().
 */
package app.playback4;

public enum MimeType {
    Json("application/json");

    private static final kotlin.enums.EnumEntries<MimeType> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return this.mimeType;
    }
}
