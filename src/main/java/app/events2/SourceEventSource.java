/*
 * A resource resolver that also exposes a typed emitter of source events.
 */
package app.events2;

import com.bitmovin.player.api.event.SourceEvent;

import player.source.ResourceResolver;

public interface SourceEventSource extends ResourceResolver {
    TypedEventEmitter<SourceEvent> getMediaInfo();
}
