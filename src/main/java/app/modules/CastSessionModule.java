/*
 * Builds the cast session objects from a CastContext and shared event channels. The lifecycle
 * receives the context directly, and the volume handler takes it as its last argument. The
 * playback bridge never receives it.
 */
package app.modules;

import android.os.Handler;
import app.cast.CastPlaybackBridge;
import app.cast.CastPlaybackControl;
import app.cast.CastSessionEventListener;
import app.cast.CastSessionLifecycle;
import app.cast.CastVolumeHandler;
import app.events.CastEventEmitter;
import app.events.EventEmitter3;
import app.scope.ScopeFactory;
import com.google.android.gms.cast.framework.CastContext;
import player.state.SessionManager;

/**
 * Every method here returns null when the player has no cast context.
 */
public final class CastSessionModule {
  public final CastSessionLifecycle provideCastSessionLifecycle(CastContext castContext, SessionManager store, EventEmitter3 eventEmitter, CastEventEmitter castEventEmitter) {
    // The event listener is created inside this call, so each lifecycle gets its own listener over
    // the store and both emitters.
    if (castContext != null) return new CastSessionLifecycle(castContext, new CastSessionEventListener(store, eventEmitter, castEventEmitter));
    return null;
  }

  public final CastPlaybackControl provideCastPlaybackControl(CastContext castContext, Handler mainHandler, EventEmitter3 eventEmitter) {
    if (castContext != null) return new CastPlaybackBridge(mainHandler, eventEmitter);
    return null;
  }

  public final CastVolumeHandler provideVolumeSync(CastContext castContext, ScopeFactory scopeFactory, SessionManager store, EventEmitter3 eventEmitter) {
    if (castContext != null) return new CastVolumeHandler(scopeFactory, store, eventEmitter, castContext);
    return null;
  }
}
