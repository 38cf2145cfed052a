/*
 * Checks the player license in a coroutine on each resetState call: after a capped delay it posts
 * the package name, license key and player version as JSON. A decoded response sets the state to
 * Granted or Denied. A missing or unreadable body, or a failed send, grants with no analytics key.
 * Any other outcome leaves the state as it was, starting at Pending. dispose cancels the scope
 * that runs these checks.
 */
package licensing

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.AnalyticsLicenseData
import com.bitmovin.player.api.event.data.LicenseData
import app.errors.PlayerDeficiencyService
import app.events.EventEmitter3
import app.hls.toMillis
import player.json.JsonProvider
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import app.playback4.HttpRequester2
import app.playback4.SourceFailure
import app.playback4.LicenseKeyHolder
import app.playback4.MimeType
import app.playback4.PlayerSettings
import app.scope.ScopeFactory
import java.net.URL
import kotlin.math.min

internal class LicenseManager(
  scopeProvider: ScopeFactory,
  private val eventEmitter: EventEmitter3,
  private val licenseKeyHolder: LicenseKeyHolder,
  private val configService: PlayerSettings,
  private val deficiencyService: PlayerDeficiencyService,
  private val httpService: HttpRequester2,
) : LicenseCallbacks {
  /**
   * Every check runs in this scope, so cancelling it in dispose stops any pending delay or
   * request.
   */
  private val scope = scopeProvider.createScope()
  private var state: LicenseState = LicenseState.Pending
  override fun getState(): LicenseState = state

  override fun resetState() {
    scope.launch {
      val licenseCall = LicenseCallData(
        configService.packageName2,
        licenseKeyHolder.licenseKey,
        configService.playerVersion,
      )

      // Waits the shorter of the configured licensing delay and the timeout after toMillis; for
      // example, 5000 against 3000 waits 3000 ms.
      val delayTime = min(
        configService.playerConfig.licensingConfig.delay.toLong(),
        configService.timeoutSeconds.toMillis()
      )

      delay(delayTime)
      val result = postLicenseRequest(licenseCall)
      when (result) {
        is SourceFailure.MessageFailure -> {
          // A null body, or one that fails to decode, yields null, which falls through to a grant
          // below.
          val response = result.message?.let { body ->
            runCatching {
              JsonProvider.json.decodeFromString<LicenseCallResponse>(body)
            }.getOrNull()
          }

          if (response != null) {
            applyResponse(response)
          } else {
            grantWithoutResponse()
          }
        }

        is SourceFailure.IoFailure -> grantWithoutResponse()
        else -> Unit
      }
    }
  }

  // A request that cannot be sent yields an empty failure response instead of throwing.
  private suspend fun postLicenseRequest(licenseCallData: LicenseCallData): SourceFailure {
    // Any exception, including an invalid licenseUrl, becomes an IoFailure, which resetState then
    // treats as a grant.
    return runCatching {
      httpService.post(
        url = URL(configService.licenseUrl),
        mimeType = MimeType.Json,
        content = JsonProvider.json.encodeToString(licenseCallData),
        durationLimit = configService.retryLimit.toLong()
      )
    }.getOrElse { ex ->
      logger.warn(
        "Could not send license request. Cause: $ex"
      )
      SourceFailure.IoFailure()
    }
  }

  private fun applyResponse(response: LicenseCallResponse) {
    // A denied response emits no event and instead reports LicenseAuthenticationFailed with the
    // server message, or an empty string when there is none.
    if (response.isGranted()) {
      state = LicenseState.Granted
      val licenseData = LicenseData(
        AnalyticsLicenseData(
          response.analyticsKey
        )
      )
      eventEmitter.emit(
        PlayerEvent.LicenseValidated(licenseData)
      )
    } else {
      state = LicenseState.Denied
      deficiencyService.reportError(
        PlayerErrorCode.LicenseAuthenticationFailed,
        null,
        response.message ?: ""
      )
    }
  }

  /**
   * Emits LicenseValidated with a null analytics key, since no response supplied one.
   */
  private fun grantWithoutResponse() {
    state = LicenseState.Granted
    eventEmitter.emit(
      PlayerEvent.LicenseValidated(
        LicenseData(
          AnalyticsLicenseData(
            null
          )
        )
      )
    )
  }

  override fun dispose() {
    scope.cancel()
  }
}
