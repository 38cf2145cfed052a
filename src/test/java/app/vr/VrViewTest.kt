package app.vr

import android.opengl.GLSurfaceView
import android.view.Surface
import android.view.SurfaceView
import android.os.Handler
import android.os.Looper
import app.events.PlayerEventHandler
import app.playback4.PlayerSource
import app.playback4.PlaylistSources
import app.vr2.ViewingDirectionController
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.vr.VrRenderer
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.fake
import vr.VrPlayerView

@RunWith(RobolectricTestRunner::class)
class VrViewTest {
    private val vr = object : VrApi {
        override var isStereo = true
        override var viewingDirection: ViewingDirection? = ViewingDirection(10.0, 0.0, 90.0)
        override var viewingDirectionChangeEventInterval = 0.25
        override var viewingDirectionChangeThreshold = 5.0
        override var isGyroscopeEnabled = false
        override fun moveViewingDirection(offset: Vector3) {}
    }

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
        assertTrue(view.isGlViewAttached && view.getChildAt(0) is VrView)

        val renderer = view.vrController as GlVrRenderer
        val steps = mutableListOf<Double>()
        renderer.addUpdateCallback { steps += it }
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 1920, 1080)
        renderer.onDrawFrame(null)
        assertEquals(1, surfaces.filterNotNull().size)
        assertEquals(listOf(0.0), steps)

        view.setVrRendering(false)
        assertTrue(view.getChildAt(0) is SurfaceView && view.getChildAt(0) !is GLSurfaceView)
        assertNull(view.vrController)
        view.setPlayer(player(VrContentType.None))
        assertTrue(!view.isGlViewAttached)
        // Without a player the renderer draws one mono eye at the default direction.
        GlVrRenderer(null).apply { onSurfaceCreated(null, null); onSurfaceChanged(null, 10, 10); onDrawFrame(null) }
    }

    @Test
    fun theVrApiTakesTheLoadedSourcesConfigAndTheRenderersFramesMoveItsDirection() {
        val config = SourceConfig("https://cdn.test/v.mpd", SourceType.Dash, vrConfig = VrConfig(VrContentType.Single, isStereo = true,
            startPosition = 90.0, viewingWindow = VrViewingWindowConfig(maxYaw = 120.0, minYaw = 60.0)))
        val source = fake<PlayerSource> { name, _ -> if (name == "getConfig") config else null }
        val emitter = PlayerEventHandler(Handler(Looper.getMainLooper()))
        val stereo = mutableListOf<Boolean>()
        emitter.on(PlayerEvent.VrStereoChanged::class) { stereo += it.isStereo }
        val control = ViewingDirectionController(RuntimeEnvironment.getApplication(), emitter)
        val observable = ObservableVrRenderer(null)
        val api = VrRenderPipeline(emitter, control, observable)
        VrController(emitter, fake<PlaylistSources> { _, _ -> source }, control, api, observable)
        val callbacks = mutableListOf<VrRenderer.UpdateCallback>()
        var rendered: SourceConfig? = null
        observable.renderer = object : VrRenderer {
            override fun addUpdateCallback(callback: VrRenderer.UpdateCallback) { callbacks += callback }
            override fun removeUpdateCallback(callback: VrRenderer.UpdateCallback) { callbacks -= callback }
            override fun setSourceConfig(sourceConfig: SourceConfig?) { rendered = sourceConfig }
        }
        emitter.emit(SourceEvent.Loaded(source))
        assertEquals(listOf(true), stereo)
        assertEquals(config, rendered)

        api.moveViewingDirection(Vector3(0.0, 300.0, 0.0))
        repeat(3) { callbacks.single().update(0.05) }
        assertEquals(ViewingDirection(0.0, 0.0, 120.0), api.viewingDirection)
    }
}
