/*
 * Keeps a millisecond offset that a background thread sets once from the first time server that
 * answers. Every clock read adds the current offset to the device time. The constructor starts the
 * thread, so the offset changes at most once, some time after construction. dispose() stops the
 * loop before its next server and suppresses the warning.
 */
package app.resource

import app.events.EventEmitter3
import app.playback4.PlayerSettings
import clock.ClockSyncService
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import kotlin.concurrent.thread

/**
 * The player's clock, kept in step with the time servers of the player's live config: the device
 * clock moved by the offset of the first server that answers (half the round trip counted as the
 * answer's delay). Until one answers, and when none is configured, it is the device clock. When
 * none answers, a warning is emitted.
 */
internal class ServerClockSyncService(
    private val eventEmitter: EventEmitter3,
    configService: PlayerSettings,
    private val timeLoader: ServerTimeLoader,
) : ClockSyncService {
    /**
     * Volatile because the sync thread writes it and callers on other threads read it.
     */
    @Volatile
    private var offsetMs = 0L
    @Volatile
    private var disposed = false

    init {
        val sources = configService.playerConfig.liveConfig.synchronization.map { it.source }
        // A daemon thread never keeps the process alive while it waits on slow servers.
        if (sources.isNotEmpty()) thread(name = "ClockSync", isDaemon = true) { synchronize(sources) }
    }

    private fun synchronize(sources: List<String>) {
        for (source in sources) {
            if (disposed) return
            val sentAt = System.currentTimeMillis()
            // A server that gives no time is skipped in favour of the next one in config order.
            val serverTime = timeLoader.load(source) ?: continue
            val receivedAt = System.currentTimeMillis()
            // Example: sent at 1000, received at 1200, server time 5000 gives 5000 + 100 − 1200 =
            // 3900 ms added to the device clock.
            offsetMs = serverTime + (receivedAt - sentAt) / 2 - receivedAt
            return
        }
        // No warning once disposed, even if every server failed.
        if (!disposed) {
            eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.General, "No time server of the live config answered; the device clock is used."))
        }
    }

    override fun getSynchronizedTimeMs(): Long = System.currentTimeMillis() + offsetMs

    override fun dispose() {
        disposed = true
    }
}
