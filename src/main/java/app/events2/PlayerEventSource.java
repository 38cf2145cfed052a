/*
 * A resource resolver that also exposes a typed emitter of player events.
 */
package app.events2;

import com.bitmovin.player.api.event.Event;

import player.source.ResourceResolver;

public interface PlayerEventSource extends ResourceResolver {
    TypedEventEmitter<Event> getEventObservable();
}
