/*
 * Static helpers that build a PlayerEvent from an ad break and emit it on the given EventEmitter3.
 * Each public dispatch method only forwards to a private emit method.
 */
package ad.playback;

import com.bitmovin.player.api.event.PlayerEvent;

import ads.model.DefaultAdBreak;
import app.events.EventEmitter3;

public abstract class AdEventDispatcher {
    public static final void dispatchAdManifestLoad(EventEmitter3 $this$dispatchAdManifestLoad, DefaultAdBreak event) {
        emitAdManifestLoad($this$dispatchAdManifestLoad, event);
    }

    public static final void dispatchAdManifestLoaded(EventEmitter3 $this$dispatchAdManifestLoaded, BitmovinAdBreak event, long loadedAtMillis) {
        emitAdManifestLoaded($this$dispatchAdManifestLoaded, event, loadedAtMillis);
    }

    private static final void emitAdManifestLoad(EventEmitter3 $this$emitAdManifestLoad, DefaultAdBreak adBreak) {
        // The one ad break fills both constructor arguments.
        $this$emitAdManifestLoad.emit(new PlayerEvent.AdManifestLoad(adBreak, adBreak));
    }

    private static final void emitAdManifestLoaded(EventEmitter3 $this$emitAdManifestLoaded, BitmovinAdBreak adBreak, long finishedAtMillis) {
        // Same pattern, with the caller's timestamp passed through unchanged as the third
        // argument.
        $this$emitAdManifestLoaded.emit(new PlayerEvent.AdManifestLoaded(adBreak, adBreak, finishedAtMillis));
    }
}
