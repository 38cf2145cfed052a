/*
 * Checks that the VR player view uses a GL view for VR sources and a plain surface otherwise, and
 * how the GL renderer drives the VR API. The first test uses fake players whose VR state is a
 * fixed stub. The second loads a real VR source through the player component and records the VR
 * events its emitter fires. It then steps renderer frames by hand to watch a move and a touch drag
 * glide the viewing direction within the configured window.
 */
package app.vr

import android.opengl.GLSurfaceView
import android.view.Surface
import android.view.SurfaceView
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import app.events.EventEmitter3
import app.playback4.VodPlaybackThroughComponentTest
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.vr.VrRenderer
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.api.vr.orientation.OrientationProvider
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.fake
import testing.field
import testing.idleUntil
import testing.loadThroughComponent
import vr.VrPlayerView
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class VrViewTest {
    /**
     * A VR API stub with fixed values. Its move and renderer setters do nothing, so the first test
     * sees only what the view and renderer do themselves.
     */
    private val vr = object : VrApi {
        override var isStereo = true
        override var viewingDirection: ViewingDirection? = ViewingDirection(10.0, 0.0, 90.0)
        override var viewingDirectionChangeEventInterval = 0.25
        override var viewingDirectionChangeThreshold = 5.0
        override var isGyroscopeEnabled = false
        override fun moveViewingDirection(offset: Vector3) {}
        override fun setVrRenderer(vrRenderer: VrRenderer?, touchOrientationProvider: OrientationProvider?) {}
    }

    /**
     * Each fake answers by method name. The player gives the source and the stub VR API, the
     * source gives its config with the given content type, and every other call gets null.
     */
    private fun player(type: VrContentType): Player {
        val config = SourceConfig("https://cdn.test/v.mpd", SourceType.Dash, vrConfig = VrConfig(vrContentType = type))
        val source = fake<Source> { name, _ -> if (name == "getConfig") config else null }
        return fake { name, _ -> when (name) { "getSource" -> source; "getVr" -> vr; else -> null } }
    }

    @Test
    fun aVrSourceGetsTheGlViewWhoseRendererHandsOnItsSurfaceAndTicksPerFrame() {
        val surfaces = mutableListOf<Surface?>()
        val view = VrPlayerView(RuntimeEnvironment.getApplication(), player(VrContentType.Sbs))
        view.setBitmovinSurfaceListener { surfaces += it }
        // A side-by-side source makes the view attach the GL view as its first child.
        assertTrue(view.isGlViewAttached && view.getChildAt(0) is VrView)

        val renderer = view.vrController as GlVrRenderer
        val steps = mutableListOf<Double>()
        renderer.addUpdateCallback { steps += it }
        // Called by hand in GL order, with null GL objects, to run one surface setup and one
        // frame.
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 1920, 1080)
        renderer.onDrawFrame(null)
        assertEquals(1, surfaces.filterNotNull().size)
        // The renderer handed exactly one surface to the listener, and the first frame's update
        // reported a step of 0.0.
        assertEquals(listOf(0.0), steps)

        view.setVrRendering(false)
        // Turning VR rendering off swaps in a plain SurfaceView and drops the controller.
        assertTrue(view.getChildAt(0) is SurfaceView && view.getChildAt(0) !is GLSurfaceView)
        assertNull(view.vrController)
        view.setPlayer(player(VrContentType.None))
        assertTrue(!view.isGlViewAttached)
        // Without a player the renderer draws one mono eye at the default direction.
        GlVrRenderer(null).apply { onSurfaceCreated(null, null); onSurfaceChanged(null, 10, 10); onDrawFrame(null) }
    }

    @Test
    fun aPlayerViewHandsItsGlRendererAndDragsToTheLoadedVrSourcesDirection() {
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // Only the manifest path gets the shared VOD MPD; segments get a placeholder body.
                override fun dispatch(request: RecordedRequest) = MockResponse().setBody(if (request.path == "/vod.mpd") VodPlaybackThroughComponentTest.MPD else "media")
            }
        }
        // The viewing window limits pitch to -20..20 and yaw to 10..100.
        val config = SourceConfig(server.url("/vod.mpd").toString(), SourceType.Dash, vrConfig = VrConfig(VrContentType.Single, true, 45.0, 0.2, 3.0,
            VrViewingWindowConfig(maxPitch = 20.0, maxYaw = 100.0, minPitch = -20.0, minYaw = 10.0)))
        val status = loadThroughComponent(PlayerConfig(), Source.create(config))
        val emitter = status.field("eventEmitter") as EventEmitter3
        val seen = mutableListOf<String>()
        // Records the simple class name of each VR event the component's emitter fires.
        listOf(PlayerEvent.VrStereoChanged::class, PlayerEvent.VrViewingDirectionChange::class, PlayerEvent.VrViewingDirectionChanged::class)
            .forEach { emitter.on(it) { e -> seen += e::class.simpleName!! } }
        var active: Source = status.ad
        // Forwards on() to the real emitter and getVr to the loaded component's VR API. The view
        // therefore works against live VR state, while the active source can still be swapped.
        val player = fake<Player> { name, args ->
            when (name) {
                "getSource" -> active
                "getVr" -> status.vrApi
                "isCasting" -> false
                "on" -> emitter.on(args[0] as KClass<Event>, args[1] as (Event) -> Unit)
                else -> null
            }
        }
        val view = PlayerView(RuntimeEnvironment.getApplication(), player)
        // The VR player view is the first child of the player view's first child.
        val vrView = (view.getChildAt(0) as ViewGroup).getChildAt(0) as VrPlayerView
        assertTrue(idleUntil { "VrStereoChanged" in seen })
        assertEquals(ViewingDirection(0.0, 0.0, 45.0), status.vrApi.viewingDirection)

        // The frames of the GL view the load gave advance the direction: a move glides, clamped to the window.
        val renderer = vrView.vrController as GlVrRenderer
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 640, 360)
        // Each frame is drawn 20 ms after the last, so the glide advances by real elapsed time.
        fun frames(n: Int) = repeat(n) { Thread.sleep(20); renderer.onDrawFrame(null) }
        status.vrApi.moveViewingDirection(Vector3(0.0, 100.0, -300.0))
        frames(10)
        // The move overshoots the window, so after 10 frames pitch sits at its -20 floor while yaw
        // is still gliding toward 100.
        assertEquals(-20.0, status.vrApi.viewingDirection!!.pitch, 0.0)
        assertTrue(status.vrApi.viewingDirection!!.yaw in 50.0..99.0)
        // A drag on the view turns it further, up to the window's edge.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 60f)
            .forEach { (action, x) -> view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f + x, 100f, 0)) }
        frames(15)
        // After 15 more frames, yaw rests at the window's 100 ceiling.
        assertEquals(100.0, status.vrApi.viewingDirection!!.yaw, 0.0)
        assertTrue(idleUntil { seen.last() == "VrViewingDirectionChanged" })
        // Each event kind fired, and they were first seen in this order.
        assertEquals(listOf("VrStereoChanged", "VrViewingDirectionChange", "VrViewingDirectionChanged"), seen.distinct())

        // Without VR the player gets the plain surface, whose null renderer frees the direction from the GL view's frames.
        active = Source.create(SourceConfig("https://cdn.test/b.mpd", SourceType.Dash))
        // Assigning the same player again makes the view read its now non-VR source.
        view.player = player
        assertTrue(!vrView.isGlViewAttached && vrView.getChildAt(0) is SurfaceView)
        status.vrApi.moveViewingDirection(Vector3(0.0, -300.0, 0.0))
        frames(5)
        // Yaw stays at 100 even though frames still run on the old renderer.
        assertEquals(100.0, status.vrApi.viewingDirection!!.yaw, 0.0)
        // Tears down the view, then the component, then the server.
        view.onDestroy()
        status.dispose()
        server.shutdown()
    }
}
