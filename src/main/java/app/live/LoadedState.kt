package app.live

/** The window of a source that is not live: no live edge to follow, only its duration. */
class LoadedState(
    startTime: Ticks,
    endTime: Ticks,
    liveEdge: Ticks,
    areStartTimesSynthesized: Boolean,
    duration: Ticks,
    seekOffset: Ticks?,
) : LiveWindowInformation(startTime, endTime, liveEdge, areStartTimesSynthesized, duration, seekOffset)
