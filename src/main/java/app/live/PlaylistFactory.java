/*
 * Builds a SeekSynchronizer from a ForwardBufferChecker provider; get resolves it on every call
 * and returns a new SeekSynchronizer.
 */
package app.live;

import app.buffer.ForwardBufferChecker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlaylistFactory implements Factory {
    private final Provider forwardBufferChecker;

    public PlaylistFactory(Provider forwardBufferChecker) {
        this.forwardBufferChecker = forwardBufferChecker;
    }

    public static SeekSynchronizer newInstance(ForwardBufferChecker forwardBufferChecker0) {
        return new SeekSynchronizer(forwardBufferChecker0);
    }

    public static PlaylistFactory create(Provider provider0) {
        return new PlaylistFactory(provider0);
    }

    @Override
    public SeekSynchronizer get() {
        // A provider of any other type fails here with ClassCastException.
        return PlaylistFactory.newInstance(((ForwardBufferChecker)this.forwardBufferChecker.get()));
    }
}
