package smoothstreaming

import chunk.NoRetryChunkStream

import com.bitmovin.media3.exoplayer.drm.h_2
import com.bitmovin.media3.exoplayer.drm.i_2
import com.bitmovin.media3.exoplayer.source.s_2

import g3.d_2

import j3.a0_2

import k3.f_2
import k3.l_2

import m2.m_2

class SmoothStreamingPeriod(
    manifest: com.bitmovin.media3.exoplayer.smoothstreaming.manifest.a_2,
    chunkSourceFactory: com.bitmovin.media3.exoplayer.smoothstreaming.b_2.a_2,
    transferListener: m_2?,
    compositeSequenceableLoaderFactory: d_2,
    eventListener: f_2?,
    drmSessionManager: i_2,
    drmEventDispatcher: h_2.a_2,
    loadErrorHandlingPolicy: com.bitmovin.media3.exoplayer.upstream.b_2,
    mediaSourceEventDispatcher: s_2.a_2,
    manifestLoaderErrorThrower: l_2,
    allocator: k3.b_2)
    : com.bitmovin.media3.exoplayer.smoothstreaming.c_2(manifest, chunkSourceFactory, transferListener, compositeSequenceableLoaderFactory, eventListener, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, mediaSourceEventDispatcher, manifestLoaderErrorThrower, allocator) {

    override fun d(selection: a0_2, positionUs: Long): h3.h_2 {
        // Looks up the track group index of the selection's group, which is then used both for the
        // chunk source and the stream's track type.
        val trackGroupIndex = i.d(selection.b())
        // The chunk source is made through the chunk source factory with the manifest error
        // thrower, manifest, group index, selection and transfer listener; no event listener is
        // passed.
        val chunkSource = a.d(
            c,
            l,
            trackGroupIndex,
            selection,
            b,
            null
        )
        // Returns a NoRetryChunkStream instead of the default chunk stream, with the track type of
        // the selected stream element and this period as callback.
        return NoRetryChunkStream(
            l.f[trackGroupIndex].a,
            null,
            null,
            chunkSource,
            this,
            h,
            positionUs,
            d,
            e,
            f,
            g
        )
    }
}
