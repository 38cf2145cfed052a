/*
 * Rejects a PlayerSource that reports being attached to a player by throwing
 * IllegalStateException. A detached source passes through untouched.
 */
package app.playback4;

public abstract class SourceAttachGuard {
    public static final void assertNotAttached(PlayerSource source) {
        ensureDetached(source);
    }

    private static final void ensureDetached(PlayerSource source) {
        if (source.isAttachedToPlayer()) {
            throw new IllegalStateException("The source is already attached to a player");
        }
    }
}
