/*
 * Dependency-free Dagger factory; unlike HlsModuleFactory, create() makes a new factory on each
 * call, and get() a new parser.
 */
package app.hls;

import dagger.internal.Factory;

/**
 * The playlist's HLS tag parser for the component: a new HlsAttributeParser per get().
 */
public final class HlsSettingsFactory implements Factory<HlsAttributeParser> {
    public static HlsSettingsFactory create() {
        return new HlsSettingsFactory();
    }

    @Override
    public HlsAttributeParser get() {
        return new HlsAttributeParser();
    }
}
