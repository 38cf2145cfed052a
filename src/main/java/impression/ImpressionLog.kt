package impression

import ao.f_2
import app.playback4.PlayerSettings

internal val logger = f_2.k(ImpressionReporter::class.java)

/**
 * For example, name "android" with suffix "x" gives "android:x"; a null suffix gives just
 * "android".
 */
internal fun PlayerSettings.buildKey(): String = "$name${suffix?.let { ":$it" } ?: ""}"
