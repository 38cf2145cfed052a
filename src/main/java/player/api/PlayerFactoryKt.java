package player.api;

import android.content.Context;

import com.bitmovin.player.api.PlaybackConfig;
import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.api.ui.PlayerViewConfig;
import com.bitmovin.player.api.ui.StyleConfig;
import com.bitmovin.player.api.ui.UiConfig;
import com.bitmovin.player.ui.web.support.b_2;

/**
 * Public static entry points that delegate to private builders.
 */
public abstract class PlayerFactoryKt  {
    /**
     * Only its location getters are used, as fallbacks in buildPlayerViewConfig.
     */
    private static final UiConfig.WebUi DEFAULT_WEB_UI = new UiConfig.WebUi(
            null,
            null,
            null,
            false,
            false,
            null,
            63,
            null);

    /**
     * Creates a new player from [context] and [config].
     */
    public static final Player createPlayer(Context context, PlayerConfig config) {
        return createPlayerInternal(context, config);
    }

    public static final PlayerConfig createPlayerConfig(b_2 configAttributes) {
        return buildPlayerConfig(configAttributes);
    }

    /**
     * Checks if vr type has changed during [PlaylistTransition]
     */
    public static final boolean hasVrTypeChanged(PlayerEvent.PlaylistTransition transition) {
        return isVrTypeChanged(transition);
    }

    private static final Player createPlayerInternal(Context context, PlayerConfig config) {
        return Player.Companion.create(context, config);
    }

    public static final PlayerViewConfig createPlayerViewConfig(b_2 configAttributes) {
        return buildPlayerViewConfig(configAttributes);
    }

    private static final boolean isVrTypeChanged(PlayerEvent.PlaylistTransition transition) {
        return transition.getFrom().getConfig().getVrConfig().getVrContentType() != transition.getTo().getConfig().getVrConfig().getVrContentType();
    }

    private static final PlayerConfig buildPlayerConfig(b_2 configAttributes) {
        // These default instances exist only so their getters can supply values for attributes
        // left null.
        StyleConfig defaultStyleConfig =
                new StyleConfig(false, null, null, null, false, null, 63, null);
        PlaybackConfig defaultPlaybackConfig =
                new PlaybackConfig(
                        false,
                        false,
                        false,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        false,
                        false,
                        4095,
                        null);

        // The same three attributes a(), b() and c() also feed the web UI locations in
        // buildPlayerViewConfig, so a change in their meaning affects both methods.
        String playerUiCss = configAttributes.a();
        if (playerUiCss == null) {
            playerUiCss = defaultStyleConfig.getPlayerUiCss();
        }
        String playerUiJs = configAttributes.b();
        if (playerUiJs == null) {
            playerUiJs = defaultStyleConfig.getPlayerUiJs();
        }

        String supplementalPlayerUiCss = configAttributes.c();
        if (supplementalPlayerUiCss == null) {
            supplementalPlayerUiCss = defaultStyleConfig.getSupplementalPlayerUiCss();
        }
        // Note the positions: supplementalPlayerUiCss is passed before playerUiJs, which is not
        // the order they were read.
        StyleConfig styleConfig =
                new StyleConfig(
                        false, playerUiCss, supplementalPlayerUiCss, playerUiJs, false, null, 49, null);
        // A Boolean attribute overrides the default only when it is non-null; null keeps the
        // default playback value.
        Boolean autoplayEnabled = configAttributes.d();
        boolean autoplay = autoplayEnabled != null ? autoplayEnabled : defaultPlaybackConfig.isAutoplayEnabled();
        Boolean timeShiftEnabled = configAttributes.f();
        boolean timeShift = timeShiftEnabled != null ? timeShiftEnabled : defaultPlaybackConfig.isTimeShiftEnabled();
        Boolean mutedValue = configAttributes.e();
        boolean muted = mutedValue != null ? mutedValue : defaultPlaybackConfig.isMuted();

        // Only autoplay, muted and time shift come from the attributes. Every other playback
        // argument stays at its literal value.
        PlaybackConfig playbackConfig =
                new PlaybackConfig(
                        autoplay,
                        muted,
                        timeShift,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        false,
                        false,
                        4088,
                        null);
        // Only the style and playback configs are supplied; all other PlayerConfig arguments are
        // passed as null.
        return new PlayerConfig(null, styleConfig, playbackConfig, null, null, null, null, null, null, null, null, 2041, null);
    }

    private static final PlayerViewConfig buildPlayerViewConfig(b_2 configAttributes) {
        String cssLocation = configAttributes.a();
        if (cssLocation == null) {
            cssLocation = DEFAULT_WEB_UI.getCssLocation();
        }
        String supplementalCssLocation = configAttributes.c();
        if (supplementalCssLocation == null) {
            supplementalCssLocation = DEFAULT_WEB_UI.getSupplementalCssLocation();
        }

        String jsLocation = configAttributes.b();
        if (jsLocation == null) {
            jsLocation = DEFAULT_WEB_UI.getJsLocation();
        }

        // As in buildPlayerConfig, the supplemental CSS goes second and the JS goes third.
        UiConfig.WebUi webUi =
                new UiConfig.WebUi(
                        cssLocation,
                        supplementalCssLocation,
                        jsLocation,
                        false,
                        false,
                        null,
                        56,
                        null);
        // Only the web UI comes from the attributes; the remaining view arguments are fixed
        // literals.
        return new PlayerViewConfig(webUi, false, null, 6, null);
    }
}
