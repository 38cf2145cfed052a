/*
 * Builds parts of the player's dependency graph directly: a host component from the application,
 * the config and a licence key holder, then a playlist component for the given sources, whose
 * player state is returned. Two reflection helpers read private fields and provider results of
 * such components, and another pumps Robolectric's main looper until a condition holds.
 */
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
    // onHost sees the host before the playlist component is created from it.
    val host = PlayerComponents.createFactory().create(RuntimeEnvironment.getApplication(), config, LicenseKeyHolder("test"),
        ExoPlayerConfig(false, emptyList(), false, false, false, false, false, false, null, null)).also(onHost)
    val playlist = host.playlistFactory.createPlaylistComponent(PlaylistConfig(sources.toList()))
    playlist.playlistDownloader.addListener(playlist)
    return playlist.playlistPlayerState
}

/** A component object's private field: the playlist player's event emitter, the player graph's providers. */
internal fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

/** The object a player graph provides under [provider] (what the public player is built from). */
internal fun Any.provided(provider: String): Any? = (field(provider) as javax.inject.Provider<*>).get()

/** Runs the main looper until [done], for at most 30 s. */
internal fun idleUntil(done: () -> Boolean): Boolean {
    // 3000 rounds with a 10 ms sleep make the 30 s cap, plus whatever time idle and done take;
    // done is checked only after an idle.
    repeat(3000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}
