/*
 * Adapts the callback to a DataSpec resolver that uses the spec's key when set, else its URI
 * string.
 */
package downloads

import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.media3.datasource.DataSpec

internal fun ResourceIdentifierCallback.toResolverFunction(): (DataSpec) -> String {
    return { requestData ->
        resolveIdentifier(requestData.key ?: requestData.uri.toString())
    }
}
