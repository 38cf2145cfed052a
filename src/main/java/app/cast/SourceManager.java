package app.cast;

import app.playback4.PlayerSource;
import com.bitmovin.player.api.source.Source;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Looks up playback sources by index and reports readiness; getSourceIndex returns an Integer, so callers
 * must allow for null.
 */
public interface SourceManager {
    PlayerSource getSourceAt(int index);

    void addListener(Function0<Unit> listener);

    Integer getSourceIndex(Source source);

    boolean isReady();

    void destroy();
}
