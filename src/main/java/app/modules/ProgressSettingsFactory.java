/*
 * Stateless Dagger factory with no inputs. create() returns a new factory on each call, unlike the
 * holder-based factories, though every instance behaves the same.
 */
package app.modules;

import subtitle.WebVttDecoder;
import dagger.internal.Factory;

/**
 * The source's WebVTT decoder for the component: a new WebVttDecoder per get().
 */
public final class ProgressSettingsFactory implements Factory<WebVttDecoder> {
    public static ProgressSettingsFactory create() {
        return new ProgressSettingsFactory();
    }

    @Override
    public WebVttDecoder get() {
        return new WebVttDecoder();
    }
}
