package app.hls

/**
 * Convenience helper to resolve a time source and an offset relative to that source into an absolute time value.
 * @param offset the offset relative to the given time source, or null to use the current time
 * @return the absolute time of the offset, derived from the time source (in milliseconds)
 */
fun TimeSource.resolveTime(offset: Long?): Long {
    // A null offset returns currentTime; otherwise the offset is added to the source's invoked
    // time.
    if (offset == null) return currentTime
    return this.invoke() + offset
}
