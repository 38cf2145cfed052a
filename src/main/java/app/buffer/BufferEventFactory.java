/*
 * Builds a SourceBufferApiWrapper around the playlist sources and a BufferApi, both fetched from
 * their providers on each get(), so every call yields a new wrapper.
 */
package app.buffer;

import app.playback4.PlaylistSources;
import com.bitmovin.player.api.buffer.BufferApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's buffer API for the component: a new SourceBufferApiWrapper per get().
 */
public final class BufferEventFactory implements Factory<SourceBufferApiWrapper> {
    private final Provider sourcesProvider;
    private final Provider bufferApiProvider;

    public BufferEventFactory(Provider sourcesProvider, Provider bufferApiProvider) {
        this.sourcesProvider = sourcesProvider;
        this.bufferApiProvider = bufferApiProvider;
    }

    public static BufferEventFactory create(Provider sourcesProvider, Provider bufferApiProvider) {
        return new BufferEventFactory(sourcesProvider, bufferApiProvider);
    }

    @Override
    public SourceBufferApiWrapper get() {
        // Raw provider values are cast here, so a provider of another type throws
        // ClassCastException when get() runs.
        return new SourceBufferApiWrapper((PlaylistSources) sourcesProvider.get(), (BufferApi) bufferApiProvider.get());
    }
}
