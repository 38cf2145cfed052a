package testing

import android.os.Looper
import app.playback3.ExoPlayerConfig
import app.playback4.LicenseKeyHolder
import app.playback4.PlayerStatus
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.factory.DrmPlayer
import player.factory.PlayerComponents

/**
 * Loads [sources] as the player does (PlayerImpl.loadPlaylist) through the dependency-injection component,
 * behind the licence check: the playlist graph is built without the player whose check the licence stand-in refuses.
 */
internal fun loadThroughComponent(config: PlayerConfig, vararg sources: Source, onHost: (DrmPlayer) -> Unit = {}): PlayerStatus {
    val host = PlayerComponents.createFactory().create(RuntimeEnvironment.getApplication(), config, LicenseKeyHolder("test"),
        ExoPlayerConfig(false, emptyList(), false, false, false, false, false, false, null, null)).also(onHost)
    lastHost = host
    val playlist = host.playlistFactory.createPlaylistComponent(PlaylistConfig(sources.toList()))
    playlist.playlistDownloader.addListener(playlist)
    return playlist.playlistPlayerState
}

private var lastHost: Any? = null

/** The object the last [loadThroughComponent]'s player graph provides under [provider] (what the public player is built from). */
internal fun playerGraphObject(provider: String): Any? = lastHost!!.javaClass.getDeclaredField(provider)
    .apply { isAccessible = true }.get(lastHost).let { (it as javax.inject.Provider<*>).get() }

/** Runs the main looper until [done], for at most 30 s. */
internal fun idleUntil(done: () -> Boolean): Boolean {
    repeat(3000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}
