package app.cast;

import app.playback4.PlayerSource;
import com.bitmovin.player.api.source.Source;
import functions.Action;

/**
 * Looks up playback sources by index and reports readiness; indexOf returns an Integer, so callers
 * must allow for null.
 */
public interface SourceManager {
    PlayerSource getSourceAt(int index);

    void addListener(Action listener);

    Integer indexOf(Source source);

    boolean isReady();

    void destroy();
}
