// Stand-in for the analytics collector's custom data (not served): a value, parcelled as a string.
package app.source4;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Objects;

public class SourceErrorEvent implements Parcelable {
  public static final Parcelable.Creator<SourceErrorEvent> CREATOR = new Parcelable.Creator<SourceErrorEvent>() {
    @Override
    public SourceErrorEvent createFromParcel(Parcel parcel) {
      return new SourceErrorEvent(parcel.readString());
    }

    @Override
    public SourceErrorEvent[] newArray(int size) {
      return new SourceErrorEvent[size];
    }
  };

  private final String customData1;

  public SourceErrorEvent() {
    this(null);
  }

  public SourceErrorEvent(String customData1) {
    this.customData1 = customData1;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(customData1);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SourceErrorEvent && Objects.equals(customData1, ((SourceErrorEvent) o).customData1);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(customData1);
  }
}
