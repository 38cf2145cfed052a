/*
 * Dagger factory binding PlayerDeficiencyService: each get() builds a PlayerDeficiencyReporter
 * from a Context and an EventEmitter3, returned only through the service interface.
 */
package app.errors;

import android.content.Context;
import app.events.EventEmitter3;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The player's deficiency reporter for the component: a new PlayerDeficiencyReporter on the
 * provided context and event emitter per get().
 */
public final class ErrorReporterFactory implements Factory<PlayerDeficiencyService> {
    private final Provider contextProvider;
    private final Provider eventEmitterProvider;

    /**
     * Order is context, then emitter; both are raw Provider, so a swap compiles and surfaces as
     * ClassCastException at get().
     */
    public ErrorReporterFactory(Provider contextProvider, Provider eventEmitterProvider) {
        this.contextProvider = contextProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    public static ErrorReporterFactory create(Provider contextProvider, Provider eventEmitterProvider) {
        return new ErrorReporterFactory(contextProvider, eventEmitterProvider);
    }

    @Override
    public PlayerDeficiencyService get() {
        return new PlayerDeficiencyReporter((Context) contextProvider.get(), (EventEmitter3) eventEmitterProvider.get());
    }
}
