/*
 * Drives ViewingDirectionController through a fake playlist whose active source carries a VR
 * config, and checks both where the viewing direction ends up and which direction events reach the
 * emitter. After setSource the controller takes its start position and viewing window from that
 * source's config. Each update call advances it by the given number of seconds, and
 * moveViewingDirection queues a move that those updates carry out.
 */
package app.vr2

import android.os.Handler
import android.os.Looper
import app.events.PlayerEventHandler
import app.playback4.PlayerSource
import app.playback4.PlaylistSources
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.fake

@RunWith(RobolectricTestRunner::class)
class ViewingDirectionControllerTest {
    @Test
    fun movesAreClampedToTheSourcesWindowAndReportedAtItsInterval() {
        // The window allows pitch -30..30 and yaw 0..180, so the start yaw of 90 lies inside it
        // and a large move lands on the corner at pitch 30, yaw 180.
        val window = VrViewingWindowConfig(maxPitch = 30.0, maxYaw = 180.0, minPitch = -30.0, minYaw = 0.0)
        val config = SourceConfig("u", SourceType.Dash, vrConfig = VrConfig(VrContentType.Single, startPosition = 90.0,
            viewingDirectionChangeEventInterval = 0.5, viewingDirectionChangeThreshold = 10.0, viewingWindow = window))
        // The lambda answers getConfig with the config and null for any other member name.
        val source = fake<PlayerSource> { name, _ -> if (name == "getConfig") config else null }
        val emitter = PlayerEventHandler(Handler(Looper.getMainLooper()))
        val events = mutableListOf<String>()
        emitter.on(PlayerEvent.VrViewingDirectionChange::class) { events += "change" }
        emitter.on(PlayerEvent.VrViewingDirectionChanged::class) { events += "changed" }
        // Robolectric's device has no rotation sensor.
        emitter.on(PlayerEvent.Warning::class) { events += "warning" }
        val controller = ViewingDirectionController(RuntimeEnvironment.getApplication(), emitter)
        controller.setSource(fake<PlaylistSources> { name, _ -> if (name == "findActiveSource") source else null })
        // An update of zero seconds is enough for the start position to show as yaw 90, with pitch
        // and roll at 0.
        controller.update(0.0)
        assertEquals(ViewingDirection(0.0, 0.0, 90.0), controller.viewingDirection)

        // 600 on both moved axes is far beyond the window, so the asserted end is the clamped edge
        // rather than the start plus the move.
        controller.moveViewingDirection(Vector3(0.0, 600.0, 600.0))
        // Three 0.05 s steps fall inside one 0.5 s reporting interval, and three full intervals
        // follow before the position is checked.
        repeat(3) { controller.update(0.05) }
        repeat(3) { controller.update(0.5) }
        assertEquals(ViewingDirection(30.0, 0.0, 180.0), controller.viewingDirection)
        // Pushing on against the window's edge moves nothing, so nothing is reported.
        controller.moveViewingDirection(Vector3(0.0, 600.0, 0.0))
        repeat(3) { controller.update(0.05) }
        controller.update(0.5)
        // The second move adds nothing, so both change reports and the single changed report come
        // from the first move, after the two warnings.
        assertEquals(listOf("warning", "warning", "change", "change", "changed"), events)
    }
}
