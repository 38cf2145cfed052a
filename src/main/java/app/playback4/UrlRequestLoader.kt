package app.playback4

import app.scope.ScopeFactory
import java.net.URL
import kotlinx.coroutines.withContext

/**
 * Does no loading itself; it only moves loadRequest onto the scope's dispatcher.
 */
internal class UrlRequestLoader(private val scopeProvider: ScopeFactory): HttpRequester2 {

    override suspend fun post(
        url: URL,
        mimeType: MimeType,
        headers: Map<String, String>,
        content: String?,
        durationLimit: Long?,
    ) = withContext(scopeProvider.scopeProvider.dispatcher) {
        loadRequest(
            url = url,
            mimeType = mimeType,
            content = content,
            durationLimit = durationLimit,
            headers = headers,
        )
    }
}
