package mpeg.ait;

import android.os.Parcel;
import android.os.Parcelable;

import media.MediaInfo;
import media.MetadataBundle;
import media.MetadataEntryDefaults;
import media.TrackInfo;

import util.Checks;

/**
 * Represents a single AIT (Application Info Table) entry containing control code and URL.
 */
public final class AitEntry implements MetadataBundle.Entry {
    /**
     * Control code indicating the application lifecycle action.
     */
    public final int controlCode;

    /**
     * URL of the application entry point.
     */
    public final String url;

    /**
     * Parcelable creator for reconstructing metadata from a Parcel.
     */
    public static final Parcelable.Creator<AitEntry> CREATOR =
            new Parcelable.Creator<AitEntry>() {

                @Override
                public AitEntry createFromParcel(Parcel in) {
                    // Reads must follow the order writeToParcel writes: url first, then
                    // controlCode.
                    String url = Checks.checkNotNull(in.readString());
                    int controlCode = in.readInt();
                    return new AitEntry(controlCode, url);
                }

                @Override
                public AitEntry[] newArray(int size) {
                    return new AitEntry[size];
                }
            };

    /**
     * Creates a new AitEntry.
     *
     * @param controlCode The control code for the application.
     * @param url         The URL of the application entry point.
     */
    public AitEntry(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public TrackInfo getMetadataFormat() {
        // Format, bytes and media metadata all come from the shared defaults; this entry adds
        // nothing of its own.
        return MetadataEntryDefaults.getMetadataFormat(this);
    }

    @Override
    public byte[] getMetadataBytes() {
        return MetadataEntryDefaults.getMetadataBytes(this);
    }

    @Override
    public void populateMediaMetadata(MediaInfo.Builder mediaMetadataBuilder) {
        MetadataEntryDefaults.populateMediaMetadata(this, mediaMetadataBuilder);
    }


    @Override
    public String toString() {
        return "Ait(" + "controlCode=" + controlCode + ",url=" + url + ")";
    }

    @Override
    public int describeContents() {
        // No special contents are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is url, then controlCode. createFromParcel reads in this same order, so change
        // the two together.
        dest.writeString(url);
        dest.writeInt(controlCode);
    }
}
