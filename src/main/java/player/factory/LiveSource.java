/*
 * Exposes a SourceBundle through getLiveData; its factory builds one from a source tag, an
 * EventEmitter4 input and a SourceLiveConfig.
 */
package player.factory;

import com.bitmovin.player.api.live.SourceLiveConfig;

public interface LiveSource {
    app.playback4.SourceBundle getLiveData();

    interface LiveSourceFactory {
        LiveSource create(String sourceTag, app.events.EventEmitter4 sourceInput, SourceLiveConfig liveConfig);
    }
}
