package app.playback3;

import app.renderer.MainContentPlayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import lifecycle.CastDisposable;
import metadata.MetadataListener;

/**
 * Takes the renderers' reports, is disposable, and registers the frame callback and the metadata listener.
 */
public interface PlayerComponent extends MainContentPlayer, CastDisposable {
    void addAnalyticsListener(Function0<Unit> callback);

    void addMetadataListener(MetadataListener listener);
}
