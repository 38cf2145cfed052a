package com.bitmovin.player.api.advertising.ima

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdBreakConfig
import com.bitmovin.player.api.advertising.AdTagConfig
import com.bitmovin.player.api.advertising.vast.VastAdData
import kotlinx.serialization.Serializable

interface ImaAdTagConfig : AdTagConfig
interface ImaAdBreakConfig : AdBreakConfig, ImaAdTagConfig
interface ImaAdBreak : AdBreak, ImaAdBreakConfig { val currentFallbackIndex: Int? }

interface ImaAdData : VastAdData { val traffickingParameters: String? }

@Serializable
enum class ImaUiElement { AdAttribution, Countdown }
