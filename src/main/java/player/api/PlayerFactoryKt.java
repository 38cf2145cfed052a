/*
 * Builds players and their configs from view ConfigAttributes. The public methods only delegate to
 * private ones. createPlayer goes to Player.Companion.create, and hasVrTypeChanged to a comparison
 * of VR content types. createPlayerConfig and createPlayerViewConfig go to builders that take the
 * CSS, supplemental CSS and JS locations from the attributes and fall back to defaults when an
 * attribute is null. The same three attributes feed both the StyleConfig and the WebUi, with
 * defaults taken from different sources.
 */
package player.api;

import android.content.Context;

import com.bitmovin.player.api.PlaybackConfig;
import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.api.ui.PlayerViewConfig;
import com.bitmovin.player.api.ui.StyleConfig;
import com.bitmovin.player.api.ui.UiConfig;
import com.bitmovin.player.ui.web.support.ConfigAttributes;

public abstract class PlayerFactoryKt  {
    /**
     * Default WebUi, created once and read only for its location defaults in
     * buildPlayerViewConfig.
     */
    private static final UiConfig.WebUi DEFAULT_WEB_UI = new UiConfig.WebUi();

    /**
     * Creates a new player from [context] and [config].
     */
    public static final Player createPlayer(Context context, PlayerConfig config) {
        return createPlayerInternal(context, config);
    }

    public static final PlayerConfig createPlayerConfig(ConfigAttributes configAttributes) {
        return buildPlayerConfig(configAttributes);
    }

    /**
     * Checks if vr type has changed during [PlaylistTransition]
     */
    public static final boolean hasVrTypeChanged(PlayerEvent.PlaylistTransition transition) {
        return isVrTypeChanged(transition);
    }

    private static final Player createPlayerInternal(Context context, PlayerConfig config) {
        // Creation is handled entirely by Player.Companion.create.
        return Player.Companion.create(context, config);
    }

    public static final PlayerViewConfig createPlayerViewConfig(ConfigAttributes configAttributes) {
        return buildPlayerViewConfig(configAttributes);
    }

    private static final boolean isVrTypeChanged(PlayerEvent.PlaylistTransition transition) {
        // Compares the VR content types of the source configs before and after the transition by
        // reference inequality; true means they differ.
        return transition.getFrom().getConfig().getVrConfig().getVrContentType() != transition.getTo().getConfig().getVrConfig().getVrContentType();
    }

    /**
     * The two default configs serve only as sources of fallback values; neither is returned.
     */
    private static final PlayerConfig buildPlayerConfig(ConfigAttributes configAttributes) {
        StyleConfig defaultStyleConfig =
                new StyleConfig();
        PlaybackConfig defaultPlaybackConfig =
                new PlaybackConfig();

        // Each string attribute is used as is whenever it is non-null, even if empty.
        String playerUiCss = configAttributes.getPlayerUiCss();
        if (playerUiCss == null) {
            playerUiCss = defaultStyleConfig.getPlayerUiCss();
        }
        String playerUiJs = configAttributes.getPlayerUiJs();
        if (playerUiJs == null) {
            playerUiJs = defaultStyleConfig.getPlayerUiJs();
        }

        String supplementalPlayerUiCss = configAttributes.getSupplementalPlayerUiCss();
        if (supplementalPlayerUiCss == null) {
            supplementalPlayerUiCss = defaultStyleConfig.getSupplementalPlayerUiCss();
        }
        // The constructor is positional, so supplemental CSS comes before JS. The fifth argument
        // is fixed to false, and UI enablement and scaling mode keep their defaults.
        StyleConfig styleConfig =
                new StyleConfig(
                        defaultStyleConfig.isUiEnabled(), playerUiCss, supplementalPlayerUiCss, playerUiJs, false, defaultStyleConfig.getScalingMode());
        Boolean autoplayEnabled = configAttributes.isAutoplayEnabled();
        // A null attribute means unset and takes the default; an explicit false is kept rather
        // than replaced by the default.
        boolean autoplay = autoplayEnabled != null ? autoplayEnabled : defaultPlaybackConfig.isAutoplayEnabled();
        Boolean timeShiftEnabled = configAttributes.isTimeShiftEnabled();
        boolean timeShift = timeShiftEnabled != null ? timeShiftEnabled : defaultPlaybackConfig.isTimeShiftEnabled();
        Boolean mutedValue = configAttributes.isMuted();
        boolean muted = mutedValue != null ? mutedValue : defaultPlaybackConfig.isMuted();

        // Only autoplay, muted and time shift come from the attributes. Every other playback
        // argument stays at its default value.
        PlaybackConfig playbackConfig =
                new PlaybackConfig(
                        autoplay,
                        muted,
                        timeShift,
                        defaultPlaybackConfig.getVideoCodecPriority(),
                        defaultPlaybackConfig.getAudioCodecPriority(),
                        defaultPlaybackConfig.isTunneledPlaybackEnabled(),
                        defaultPlaybackConfig.getSeekMode(),
                        defaultPlaybackConfig.getForcedSubtitleCallback(),
                        defaultPlaybackConfig.getAudioFilter(),
                        defaultPlaybackConfig.getVideoFilter(),
                        defaultPlaybackConfig.getHandleAudioFocus(),
                        defaultPlaybackConfig.getHandleAudioBecomingNoisy());
        // Only style and playback are set on a new PlayerConfig; every other section keeps its
        // default.
        PlayerConfig playerConfig = new PlayerConfig();
        playerConfig.setStyleConfig(styleConfig);
        playerConfig.setPlaybackConfig(playbackConfig);
        return playerConfig;
    }

    /**
     * Unlike buildPlayerConfig, null attributes fall back to the WebUi defaults instead of the
     * StyleConfig defaults.
     */
    private static final PlayerViewConfig buildPlayerViewConfig(ConfigAttributes configAttributes) {
        String cssLocation = configAttributes.getPlayerUiCss();
        if (cssLocation == null) {
            cssLocation = DEFAULT_WEB_UI.getCssLocation();
        }
        String supplementalCssLocation = configAttributes.getSupplementalPlayerUiCss();
        if (supplementalCssLocation == null) {
            supplementalCssLocation = DEFAULT_WEB_UI.getSupplementalCssLocation();
        }

        String jsLocation = configAttributes.getPlayerUiJs();
        if (jsLocation == null) {
            jsLocation = DEFAULT_WEB_UI.getJsLocation();
        }

        // The order is CSS, supplemental CSS, then JS; both flags are fixed to false and the last
        // argument is null.
        UiConfig.WebUi webUi =
                new UiConfig.WebUi(
                        cssLocation,
                        supplementalCssLocation,
                        jsLocation,
                        false,
                        false,
                        null);
        return new PlayerViewConfig(webUi);
    }
}
