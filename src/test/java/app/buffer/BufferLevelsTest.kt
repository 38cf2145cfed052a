/*
 * Checks the link between store buffer targets and the adaptive load control, and how buffer
 * levels are measured. `PlayerBufferSync` pushes the forward and backward targets from the store
 * into the load control. `StoreBufferLevelProvider` computes levels from the buffered range and
 * the playback time. `ConditionalBufferLevelProvider` wraps it and changes the answer once a
 * remote connection is active.
 */
package app.buffer

import android.os.Looper
import app.playback3.AdaptiveBitrateController
import app.scope.ScopeHolder
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import connection.ConnectionState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.state.*

@RunWith(RobolectricTestRunner::class)
class BufferLevelsTest {
    // A store for the single source id "s", layered from player, playback and source state.
    private val store = SourceStore(
        PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())), PlayerStore2(StateHolder(listOf("s")), StateHolder("s"))),
        PlayerStore3("s"),
    )
    private val loadControl = AdaptiveBitrateController()

    @Test
    fun storeTargetsDriveTheLoadControlAndLevelsAreMeasuredFromThePlaybackTime() {
        // Not kept in a variable. The test only needs its store subscription to keep updating
        // `loadControl`.
        PlayerBufferSync(ScopeHolder.getScopeFactory(), store, loadControl)
        store.dispatch(PlayerAction2.SetForwardTargetBufferLevel(30.0))
        store.dispatch(PlayerAction2.SetBackwardTargetBufferLevel(20.0))
        store.dispatch(SourceAction.SetBufferedVideoRange("s", BufferTimeRange(10.0, 40.0)))
        // With a buffered range of 10 to 40 and playback at 25, the forward level is 40 − 25 = 15
        // and the backward level is 25 − 10 = 15. The targets stay 30 and 20.
        store.dispatch(PlayerAction.SetPlaybackTime(25.0))
        // Idling lets the sync's main-thread work apply the targets to the load control before it
        // is queried.
        shadowOf(Looper.getMainLooper()).idle()
        // Loading goes on under the 30 s forward target and stops past it.
        assertEquals(true, loadControl.shouldContinueLoading(29_000_000, 0, 1f))
        // The buffered duration is in microseconds: 31 000 000 is 31 s, past the 30 s target.
        assertEquals(false, loadControl.shouldContinueLoading(31_000_000, 0, 1f))

        val levels = ConditionalBufferLevelProvider(store, StoreBufferLevelProvider("s", store, loadControl))
        assertEquals(BufferLevel(15.0, 30.0, MediaType.Video, BufferType.ForwardDuration), levels.getLevel(BufferType.ForwardDuration, MediaType.Video))
        assertEquals(BufferLevel(15.0, 20.0, MediaType.Video, BufferType.BackwardDuration), levels.getLevel(BufferType.BackwardDuration, MediaType.Video))
        // No audio range was dispatched, so the audio forward level is 0.
        assertEquals(0.0, levels.getLevel(BufferType.ForwardDuration, MediaType.Audio).level, 0.0)
        store.dispatch(PlayerAction2.SetRemoteConnection(ConnectionState.Connected))
        // Once connected remotely, the conditional provider reports −1 for both level and target
        // instead of local values.
        assertEquals(BufferLevel(-1.0, -1.0, MediaType.Video, BufferType.ForwardDuration), levels.getLevel(BufferType.ForwardDuration, MediaType.Video))
    }
}
