/*
 * Supplies the fixed and device-derived values that describe this player and its host app, backed
 * by an application context and a Bitmovin PlayerConfig. Some values are computed once at
 * construction (deviceInfo, frameworkName). Others are getters that are re-read on every access,
 * such as the package name and the live time-shift depth.
 */
package app.playback4

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import app.scope.DeviceInfo2
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistOptions
import framework.FlutterDetector
import framework.ReactNativeDetector

class DefaultPlayerSettings(
    private val appContext: Context,
    override val playerConfig: PlayerConfig
) : PlayerSettings {

    /**
     * Computed once at construction as "<deviceType>:<osVersion>", for example "tv:<osVersion>".
     * It can use deviceType, which is declared below, because that is a getter reading only
     * appContext.
     */
    override val deviceInfo: String = "${deviceType}:${DeviceInfo2.osVersion}"
    override val platform: String
        get() = "android"
    override val frameworkName: String? =
        when {
            ReactNativeDetector.hasReactNativeBitmovin() -> "react-native-bitmovin"
            ReactNativeDetector.hasReactNative() -> "react-native-other"
            FlutterDetector.hasFlutterBitmovin() -> "flutter-bitmovin"
            FlutterDetector.hasFlutter() -> "flutter-other"
            else -> null
        }
    /** The system property eitv.licensing names another licensing host's URL. */
    override val licenseUrl: String
        get() = System.getProperty("eitv.licensing", "https://licensing.bitmovin.com/licensing")
    override val packageName2: String
        get() = appContext.applicationContext.packageName
    override val timeoutSeconds: Double
        get() = 30.0
    override val retryLimit: Int
        get() = 40_000
    override val bufferDurationSeconds: Double
        get() = 10.0
    override val minTimeShiftBufferDepth2: Double
        get() = playerConfig.liveConfig.minTimeShiftBufferDepth
    override val playerVersion: String
        get() = "3.87.0"
    /**
     * Mutable and starts as default PlaylistOptions, so callers may replace it after construction.
     */
    override var playlistOptions: PlaylistOptions = PlaylistOptions()

    /**
     * Determine device type.
     *
     * - tv
     * - car
     * - watch
     * - firetv
     * - generic
     */
    val deviceType: String
        get() {
            // Fire TV detection (Amazon)
            if (appContext.packageManager.hasSystemFeature("amazon.hardware.fire_tv")) {
                // The feature check runs before the UiMode lookup, so a Fire TV always reports
                // "firetv" whatever its mode type.
                return "firetv"
            }

            // UiMode-based detection
            val uiModeManager = appContext.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            // A null manager, whether the service is missing or the cast fails, falls through to
            // "generic".
            return when (uiModeManager?.currentModeType) {
                Configuration.UI_MODE_TYPE_TELEVISION -> "tv"
                Configuration.UI_MODE_TYPE_CAR -> "car"
                Configuration.UI_MODE_TYPE_WATCH -> "watch"
                else -> "generic"
            }
        }
}
