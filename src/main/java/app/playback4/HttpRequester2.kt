/*
 * Suspends while posting, so it must be called from a coroutine; content follows a defaulted
 * parameter, so a call that skips headers must pass content by name.
 */
package app.playback4

import java.net.URL

interface HttpRequester2 {

    /**
     * Posts content to url. Headers default to none and the duration limit to 30000 ms; passing
     * them replaces the defaults.
     */
    suspend fun post(
        url: URL,
        mimeType: MimeType,
        headers: Map<String, String> = emptyMap(),
        content: String?,
        durationLimit: Long? = 30000L,
    ): SourceFailure
}
