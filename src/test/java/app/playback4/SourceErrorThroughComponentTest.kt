package app.playback4

import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.idleUntil
import testing.loadThroughComponent

/** A DASH manifest answering 404 through the component: not retried, and reported on its source as an HTTP status error. */
@RunWith(RobolectricTestRunner::class)
class SourceErrorThroughComponentTest {
    @Test
    fun `a manifest answering 404 is a source error with the HTTP status code`() {
        val server = MockWebServer().apply { enqueue(MockResponse().setResponseCode(404)) }
        val source = Source.create(SourceConfig.fromUrl(server.url("/missing.mpd").toString()))
        val errors = mutableListOf<SourceEvent.Error>()
        source.on(SourceEvent.Error::class) { errors += it }
        loadThroughComponent(PlayerConfig(key = "k"), source)
        assertTrue(idleUntil { errors.isNotEmpty() })
        assertEquals(SourceErrorCode.HttpStatusCode, errors.single().code)
        assertEquals(404, (errors.single().data as HttpDataSource.InvalidResponseCodeException).responseCode)
        assertEquals(1, server.requestCount)
        server.shutdown()
    }
}
