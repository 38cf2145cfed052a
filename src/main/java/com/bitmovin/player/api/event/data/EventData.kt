/*
 * Holds the payloads that player events carry: cast state, seek endpoints, impression and licence
 * data and period ids, all immutable data classes compared by value.
 */
package com.bitmovin.player.api.event.data

import com.bitmovin.player.api.source.Source

data class CastPayload(val currentTime: Double, val deviceName: String?)
data class SeekPosition(val source: Source, val time: Double)
data class ImpressionData(val version: String, val domain: String, val key: String, val platform: String)
data class AnalyticsLicenseData(val key: String?)
data class LicenseData(val analytics: AnalyticsLicenseData)
data class PeriodData(val id: String?)
