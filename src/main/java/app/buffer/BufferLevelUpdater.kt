/*
 * Contract for the suspending step that refreshes buffered ranges in the store.
 */
package app.buffer

/** Updates the active source's buffered ranges in the store. */
interface BufferLevelUpdater {
    suspend fun updateBufferLevels()
}
