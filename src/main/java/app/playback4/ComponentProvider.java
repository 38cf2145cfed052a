/*
 * Builds a CastPlayer2 from eight dependencies. The constructor or the static create stores eight
 * tl.a_2 objects. Each get() call asks every one of them for a value, casts it to the parameter
 * type CastPlayer2 needs, and hands the results to createComponent, which constructs a new
 * CastPlayer2. A value of the wrong type fails with ClassCastException at its cast in get().
 */
package app.playback4;

import android.os.Handler;
import app.cast.CastMessagingService;
import app.cast.CastSourceLoader;
import app.events.EventEmitter3;
import player.state.SessionStore;

public final class ComponentProvider implements sl.b_2 {
    private final tl.a_2 castContextProvider;
    private final tl.a_2 castMessagingServiceProvider;
    private final tl.a_2 castSourceLoaderProvider;
    private final tl.a_2 eventEmitterProvider;
    private final tl.a_2 handlerProvider;
    private final tl.a_2 macroExpanderProvider;
    private final tl.a_2 playlistSourcesProvider;
    private final tl.a_2 sessionStoreProvider;

    /**
     * Arguments are positional: session store, playlist sources, cast source loader, cast context,
     * messaging service, handler, emitter, then macro expander. All eight share one type, so a
     * swap compiles and only fails when get() casts the values.
     */
    public ComponentProvider(tl.a_2 sessionStoreProvider, tl.a_2 playlistSourcesProvider, tl.a_2 castSourceLoaderProvider, tl.a_2 castContextProvider, tl.a_2 castMessagingServiceProvider, tl.a_2 handlerProvider, tl.a_2 eventEmitterProvider, tl.a_2 macroExpanderProvider) {
        this.sessionStoreProvider = sessionStoreProvider;
        this.playlistSourcesProvider = playlistSourcesProvider;
        this.castSourceLoaderProvider = castSourceLoaderProvider;
        this.castContextProvider = castContextProvider;
        this.castMessagingServiceProvider = castMessagingServiceProvider;
        this.handlerProvider = handlerProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.macroExpanderProvider = macroExpanderProvider;
    }

    /**
     * Passes its arguments unchanged and in the same order to the CastPlayer2 constructor, so it
     * can be called directly when the dependencies are already at hand.
     */
    public static CastPlayer2 createComponent(SessionStore sessionStore, PlaylistSources sources, CastSourceLoader sourceLoader, ag.b_2 castContext, CastMessagingService messagingService, Handler handler, EventEmitter3 eventEmitter, MacroExpander macroExpander) {
        return new CastPlayer2(sessionStore, sources, sourceLoader, castContext, messagingService, handler, eventEmitter, macroExpander);
    }

    public static ComponentProvider create(tl.a_2 sessionStoreProvider, tl.a_2 playlistSourcesProvider, tl.a_2 castSourceLoaderProvider, tl.a_2 castContextProvider, tl.a_2 castMessagingServiceProvider, tl.a_2 handlerProvider, tl.a_2 eventEmitterProvider, tl.a_2 macroExpanderProvider) {
        return new ComponentProvider(sessionStoreProvider, playlistSourcesProvider, castSourceLoaderProvider, castContextProvider, castMessagingServiceProvider, handlerProvider, eventEmitterProvider, macroExpanderProvider);
    }

    @Override
    public CastPlayer2 get() {
        // Java evaluates arguments left to right, so the held objects are queried in constructor
        // order. If one get() throws, the later ones are not queried and no player is built.
        return createComponent((SessionStore) sessionStoreProvider.get(), (PlaylistSources) playlistSourcesProvider.get(), (CastSourceLoader) castSourceLoaderProvider.get(), (ag.b_2) castContextProvider.get(), (CastMessagingService) castMessagingServiceProvider.get(), (Handler) handlerProvider.get(), (EventEmitter3) eventEmitterProvider.get(), (MacroExpander) macroExpanderProvider.get());
    }
}
