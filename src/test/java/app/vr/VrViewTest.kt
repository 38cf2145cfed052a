package app.vr

import android.opengl.GLSurfaceView
import android.view.Surface
import android.view.SurfaceView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    private fun player(type: VrContentType): Player {
        val config = SourceConfig("https://cdn.test/v.mpd", SourceType.Dash, vrConfig = VrConfig(vrContentType = type))
        val source = fake<Source> { if (it == "getConfig") config else null }
        return fake { when (it) { "getSource" -> source; "getVr" -> vr; else -> null } }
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
    }
}
