package mpeg.ait;

import android.os.Parcel;
import android.os.Parcelable;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.MediaMetadata;
import com.bitmovin.media3.common.Metadata;
import com.bitmovin.media3.common.util.Assertions;

/**
 * Represents a single AIT (Application Info Table) entry containing control code and URL.
 */
public final class AitEntry implements Metadata.Entry {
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
                    String url = Assertions.checkNotNull(in.readString());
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
    public Format getWrappedMetadataFormat() {
        // Format, bytes and media metadata all come from the shared defaults; this entry adds
        // nothing of its own.
        return Metadata.Entry.super.getWrappedMetadataFormat();
    }

    @Override
    public byte[] getWrappedMetadataBytes() {
        return Metadata.Entry.super.getWrappedMetadataBytes();
    }

    @Override
    public void populateMediaMetadata(MediaMetadata.Builder mediaMetadataBuilder) {
        Metadata.Entry.super.populateMediaMetadata(mediaMetadataBuilder);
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
