/*
 * Callers read every value without arguments, and implementers decide whether each is stored or
 * computed.
 */
package app.playback4

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistOptions

/**
 * Read and write access to player configuration and the device and framework values that go with
 * it.
 */
interface PlayerSettings {
    /**
     * The only setter here; every other member is read-only.
     */
    var playlistOptions: PlaylistOptions

    val bufferDurationSeconds: Double

    val playerConfig: PlayerConfig

    val deviceInfo: String

    val minTimeShiftBufferDepth2: Double

    /**
     * Nullable, unlike the other strings here, so callers must handle the case where there is no
     * framework name.
     */
    val frameworkName: String?

    val licenseUrl: String

    val packageName2: String

    val platform: String

    val timeoutSeconds: Double

    val retryLimit: Int

    val playerVersion: String
}
