/*
 * Checks how PlayerFactoryKt turns web-support ConfigAttributes into a player config and a player
 * view config.
 */
package player.api

import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.ui.web.support.ConfigAttributes
import org.junit.Assert.assertEquals
import org.junit.Test

class PlayerFactoryKtTest {
    /**
     * The null attributes, the time-shift flag and the UI script, declare nothing, so the expected
     * configs keep their defaults for them.
     */
    private val attributes = ConfigAttributes(
        isAutoplayEnabled = true, isTimeShiftEnabled = null, isMuted = false,
        playerUiCss = "ui.css", playerUiJs = null, supplementalPlayerUiCss = "more.css",
    )

    @Test
    fun attributesOverrideOnlyWhatTheyDeclare() {
        val config = PlayerFactoryKt.createPlayerConfig(attributes)
        assertEquals(PlaybackConfig(isAutoplayEnabled = true, isMuted = false), config.playbackConfig)
        assertEquals(StyleConfig(playerUiCss = "ui.css", supplementalPlayerUiCss = "more.css"), config.styleConfig)
        // The player UI stylesheet also becomes the web UI's CSS location, and the supplemental
        // stylesheet becomes its supplemental location.
        assertEquals(UiConfig.WebUi(cssLocation = "ui.css", supplementalCssLocation = "more.css"),
            PlayerFactoryKt.createPlayerViewConfig(attributes).uiConfig)
    }
}
