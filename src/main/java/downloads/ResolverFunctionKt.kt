package downloads

import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import m2.g_2

/**
 * Falls back to the string form of a when i is null.
 */
internal fun toResolverFunction(callback: ResourceIdentifierCallback): (g_2) -> String {
    return { requestData ->
        callback.resolveIdentifier(requestData.i ?: requestData.a.toString())
    }
}
