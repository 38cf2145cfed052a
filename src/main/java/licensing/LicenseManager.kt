package licensing

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.AnalyticsLicenseData
import com.bitmovin.player.api.event.data.LicenseData
import errors.DeficiencyService
import app.events.EventEmitter3
import app.hls.NumberParser
import json.JsonProvider
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import app.playback4.HttpRequester2
import playback.HttpResponse
import playback.LicenseKeyHolder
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
  private val deficiencyService: DeficiencyService,
  private val httpService: HttpRequester2,
) : LicenseCallbacks {
  private val scope = scopeProvider.createScope()
  override var state: LicenseState = LicenseState.Pending
    private set

  override fun resetState() {
    scope.launch {
      val licenseCall = LicenseCallData(
        configService.domain(),
        licenseKeyHolder.licenseKey(),
        configService.playerVersion(),
      )

      val delayTime = min(
        configService.playerConfig().licensingConfig.delay,
        NumberParser.toMillis(configService.licensingDelayLimit())
      )

      delay(delayTime)
      val result = postLicenseRequest(licenseCall)
      when (result) {
        is HttpResponse.HttpFailure -> {
          val response = result.body?.let { body ->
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

        is HttpResponse.IoFailure -> grantWithoutResponse()
        else -> Unit
      }
    }
  }

  // A request that cannot be sent yields an empty failure response instead of throwing.
  private suspend fun postLicenseRequest(licenseCallData: LicenseCallData): HttpResponse {
    return runCatching {
      httpService.post(
        url = URL(configService.licensingUrl()),
        mimeType = MimeType.Json,
        data = JsonProvider.json.encodeToString(licenseCallData),
        timeoutMs = configService.licensingTimeout()
      )
    }.getOrElse { ex ->
      logger.warn(
        "Could not send license request. Cause: $ex"
      )
      HttpResponse.IoFailure()
    }
  }

  private fun applyResponse(response: LicenseCallResponse) {
    if (response.isGranted) {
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
      deficiencyService.onError(
        PlayerErrorCode.LicenseAuthenticationFailed,
        response.message
      )
    }
  }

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
