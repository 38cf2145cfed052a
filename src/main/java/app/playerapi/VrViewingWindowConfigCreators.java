/*
 * Exposes the Parcelable.Creator of several player types through static methods, each returning
 * the static CREATOR field of one class.
 */
package app.playerapi;

import android.os.Parcelable;

import app.offline3.OfflineContentCallbacks;

import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.api.advertising.ima.ImaUiElement;
import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.api.vr.VrViewingWindowConfig;

/**
 * Provides the Parcelable creators of player types.
 */
public abstract class VrViewingWindowConfigCreators {
    /**
     * The returned creators are raw types, so a caller must cast the objects they create.
     */
    public static Parcelable.Creator adItemCreator() {
        return AdItem.CREATOR;
    }

    public static Parcelable.Creator imaUiElementCreator() {
        return ImaUiElement.CREATOR;
    }

    public static Parcelable.Creator qualityCreator() {
        return OfflineContentCallbacks.CREATOR;
    }

    public static Parcelable.Creator sourceConfigCreator() {
        return SourceConfig.CREATOR;
    }

    public static Parcelable.Creator vrViewingWindowConfigCreator() {
        return VrViewingWindowConfig.CREATOR;
    }
}
