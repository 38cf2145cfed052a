/*
 * Dagger factory that builds an ImpressionReporter from eight providers. The constructor and
 * create only store them. get resolves every provider on each call and passes the values to
 * newInstance, which forwards them positionally to the ImpressionReporter constructor.
 */
package impression;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import app.events.EventEmitter3;

import javax.inject.Provider;

import app.playback4.LicenseKeyHolder;
import app.playback4.HttpRequester2;
import app.playback4.PlayerSettings;

import app.scope.ScopeFactory;

import player.state.SessionStore;

import app.hls.TimeSource;

public final class SettingsFactory implements Factory<ImpressionReporter> {
    /**
     * Each field is known by its type parameter rather than its name: qualityProvider supplies the
     * SessionStore, adProvider the EventEmitter3, drmProvider the LicenseKeyHolder and
     * configProvider the TimeSource.
     */
    private final Provider<ScopeFactory> playerProvider;
    private final Provider<SessionStore> qualityProvider;
    private final Provider<EventEmitter3> adProvider;
    private final Provider<LicenseKeyHolder> drmProvider;
    private final Provider<PlayerSettings> networkProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<HttpRequester2> analyticsProvider;
    private final Provider<TimeSource> configProvider;

    /**
     * Argument order is ScopeFactory, SessionStore, EventEmitter3, LicenseKeyHolder,
     * PlayerSettings, SharedPreferences, HttpRequester2, TimeSource here, in create, in
     * newInstance and in the ImpressionReporter call. Since all eight types differ, swapping two
     * arguments fails to compile rather than passing a wrong value.
     */
    public SettingsFactory(
            Provider<ScopeFactory> playerProvider,
            Provider<SessionStore> qualityProvider,
            Provider<EventEmitter3> adProvider,
            Provider<LicenseKeyHolder> drmProvider,
            Provider<PlayerSettings> networkProvider,
            Provider<SharedPreferences> preferencesProvider,
            Provider<HttpRequester2> analyticsProvider,
            Provider<TimeSource> configProvider) {
        this.playerProvider = playerProvider;
        this.qualityProvider = qualityProvider;
        this.adProvider = adProvider;
        this.drmProvider = drmProvider;
        this.networkProvider = networkProvider;
        this.preferencesProvider = preferencesProvider;
        this.analyticsProvider = analyticsProvider;
        this.configProvider = configProvider;
    }

    /**
     * Lets callers that already hold the eight values build a reporter without going through
     * providers.
     */
    public static ImpressionReporter newInstance(
            ScopeFactory playerProvider,
            SessionStore qualityProvider,
            EventEmitter3 adProvider,
            LicenseKeyHolder drmProvider,
            PlayerSettings networkProvider,
            SharedPreferences preferencesProvider,
            HttpRequester2 analyticsProvider,
            TimeSource configProvider) {
        return new ImpressionReporter(
                playerProvider,
                qualityProvider,
                adProvider,
                drmProvider,
                networkProvider,
                preferencesProvider,
                analyticsProvider,
                configProvider);
    }

    /**
     * Static entry point equivalent to the constructor.
     */
    public static SettingsFactory create(
            Provider<ScopeFactory> playerProvider,
            Provider<SessionStore> qualityProvider,
            Provider<EventEmitter3> adProvider,
            Provider<LicenseKeyHolder> drmProvider,
            Provider<PlayerSettings> networkProvider,
            Provider<SharedPreferences> preferencesProvider,
            Provider<HttpRequester2> analyticsProvider,
            Provider<TimeSource> configProvider) {
        return new SettingsFactory(
                playerProvider,
                qualityProvider,
                adProvider,
                drmProvider,
                networkProvider,
                preferencesProvider,
                analyticsProvider,
                configProvider);
    }

    @Override
    public ImpressionReporter get() {
        // Each call builds a new ImpressionReporter and queries all eight providers in field
        // order.
        return newInstance(
                playerProvider.get(),
                qualityProvider.get(),
                adProvider.get(),
                drmProvider.get(),
                networkProvider.get(),
                preferencesProvider.get(),
                analyticsProvider.get(),
                configProvider.get());
    }
}
