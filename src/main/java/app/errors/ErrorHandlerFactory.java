/*
 * Dagger factory for SourceDeficiencyReporter: each get() takes a Context and a source event
 * emitter (EventEmitter4) from its providers and builds a new reporter on them.
 */
package app.errors;

import android.content.Context;
import app.events.EventEmitter4;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's deficiency reporter for the component: a new SourceDeficiencyReporter per get().
 */
public final class ErrorHandlerFactory implements Factory<SourceDeficiencyReporter> {
    private final Provider contextProvider;
    private final Provider eventEmitterProvider;

    /**
     * Order is context, then emitter; both providers are raw, so a swap compiles and fails on the
     * cast in get().
     */
    public ErrorHandlerFactory(Provider contextProvider, Provider eventEmitterProvider) {
        this.contextProvider = contextProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    public static ErrorHandlerFactory create(Provider contextProvider, Provider eventEmitterProvider) {
        return new ErrorHandlerFactory(contextProvider, eventEmitterProvider);
    }

    @Override
    public SourceDeficiencyReporter get() {
        return new SourceDeficiencyReporter((Context) contextProvider.get(), (EventEmitter4) eventEmitterProvider.get());
    }
}
