/*
 * onPlaybackFinished() just forwards to onContentComplete(), the one method to implement.
 */
package ads

/** Hears that the main content played to its end. */
interface AdContentListener {
    fun onContentComplete()

    fun onPlaybackFinished() = onContentComplete()
}
