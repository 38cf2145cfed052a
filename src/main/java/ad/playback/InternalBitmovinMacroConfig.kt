/*
 * Carries an optional provider of VAST macro values.
 */
package ad.playback

import com.bitmovin.player.api.advertising.vast.macro.VastMacroValueProvider

internal data class MacroConfig(val macroValueProvider: VastMacroValueProvider?)
