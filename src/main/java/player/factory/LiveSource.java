package player.factory;

import com.bitmovin.player.api.live.SourceLiveConfig;

/**
 * One source's component; getLiveData returns its source session.
 */
public interface LiveSource {
    playlist.SourceSession getLiveData();

    interface LiveSourceFactory {
        /**
         * Builds a source component for one source tag, input and live configuration.
         */
        LiveSource create(String sourceTag, scope.SourceInput sourceInput, SourceLiveConfig liveConfig);
    }
}
