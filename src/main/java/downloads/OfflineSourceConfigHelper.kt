/*
 * Re-exposes the config's trackStateFile through a static JVM accessor.
 */
package downloads

import com.bitmovin.player.api.offline.OfflineSourceConfig

internal object OfflineSourceConfigHelper {
    @JvmStatic
    val OfflineSourceConfig.trackStateFile
        get() = trackStateFile
}
