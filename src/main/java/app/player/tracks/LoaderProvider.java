/*
 * Dagger factory that produces a MainContentPlayer. get resolves a SessionManager and a
 * PlaylistSources on every call and passes them, in that order, to a new MainContentPlayer.
 */
package app.player.tracks;

import player.state.SessionManager;

import app.playback4.PlaylistSources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoaderProvider implements Factory<MainContentPlayer> {
    private final Provider<PlaylistSources> playlistSourcesProvider;
    private final Provider<SessionManager> sessionManagerProvider;

    /**
     * The SessionManager provider comes first and the PlaylistSources provider second, the same
     * order create uses.
     */
    public LoaderProvider(Provider<SessionManager> provider, Provider<PlaylistSources> provider2) {
        this.sessionManagerProvider = provider;
        this.playlistSourcesProvider = provider2;
    }

    @Override
    public MainContentPlayer get() {
        return newInstance(this.sessionManagerProvider.get(), this.playlistSourcesProvider.get());
    }

    public static LoaderProvider create(Provider<SessionManager> provider, Provider<PlaylistSources> provider2) {
        return new LoaderProvider(provider, provider2);
    }

    public static MainContentPlayer newInstance(SessionManager sessionManager, PlaylistSources playlistSources) {
        return new MainContentPlayer(sessionManager, playlistSources);
    }
}
