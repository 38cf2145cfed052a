package app.playback4

import app.live.LiveWindowInformation
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import player.state.PlayerStore3

// Emits once per second, forever.
val ticks: Flow<Unit> = flow {
    // The loop has no exit, so collection ends only when the collector's coroutine is cancelled,
    // which delay observes.
    while (true) {
        delay(1.seconds)
        emit(Unit)
    }
}

// Passes each changed window information to the block, skipping the current value.
suspend fun PlayerStore3.collectWith(block: (LiveWindowInformation) -> Unit) =
            windowInformation.source.filterNotNull().distinctUntilChanged().drop(1).collect {
                // distinctUntilChanged runs before drop(1), so the dropped value is the first
                // distinct one and a later repeat of it is not forwarded.
                block(it)
            }
