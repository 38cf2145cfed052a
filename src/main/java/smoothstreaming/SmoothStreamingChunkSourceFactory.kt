package smoothstreaming

import app.network.RequestDataSourceFactory

import g2.v_2

import j3.a0_2

import k3.f_2
import k3.l_2

import k4.h_2
import k4.s_2

import m2.m_2

class SmoothStreamingChunkSourceFactory(
    private val dataSourceFactory: com.bitmovin.media3.datasource.a_2.a_3)
    : com.bitmovin.media3.exoplayer.smoothstreaming.b_2.a_2 {

    /**
     * Keeps the last factory passed to a, or h_2 if none was set.
     */
    private var subtitleParserFactory: s_2.a_2 = h_2()
    private var enableFlag: Boolean = false

    override fun a(subtitleParserFactory: s_2.a_2): com.bitmovin.media3.exoplayer.smoothstreaming.b_2.a_2 {
        this.subtitleParserFactory = subtitleParserFactory
        return this
    }

    override fun b(enableFlag: Boolean): com.bitmovin.media3.exoplayer.smoothstreaming.b_2.a_2 {
        this.enableFlag = enableFlag
        return this
    }

    override fun c(format: v_2?): v_2? {
        // Delegates to a shared helper that receives this factory and the format, which may be
        // null.
        return e3.a_2.a(this, format)
    }

    override fun d(manifestLoaderErrorThrower: l_2, manifest: com.bitmovin.media3.exoplayer.smoothstreaming.manifest.a_2, period: Int, trackSelection: a0_2, transferListener: m_2?, eventListener: f_2?): com.bitmovin.media3.exoplayer.smoothstreaming.b_2 {
        // A request-aware factory is told the request type for this manifest and period; any other
        // factory creates a plain data source.
        val dataSource = if (dataSourceFactory is RequestDataSourceFactory) {
            dataSourceFactory.create(StreamRequestTypes.of(manifest, period))
        }
        else {
            dataSourceFactory.createDataSource()
        }

        // The transfer listener is attached before the chunk source is built, so it sees every
        // transfer that source makes.
        if (transferListener != null) {
            dataSource.o(transferListener)
        }

        // The current parser factory and flag are passed at creation, so later calls to a or b
        // affect only chunk sources made afterwards.
        return com.bitmovin.media3.exoplayer.smoothstreaming.a_2(
            manifestLoaderErrorThrower,
            manifest,
            period,
            trackSelection,
            dataSource,
            eventListener,
            subtitleParserFactory,
            enableFlag
        )
    }
}
