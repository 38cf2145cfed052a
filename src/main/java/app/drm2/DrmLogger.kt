package app.drm2

// Deferred logger resolution for DRM playback
private val loggerLazy = lazy {
    // Created on first getLogger() call; Kotlin's default lazy is synchronized, so all callers
    // share one instance.
    org.slf4j.LoggerFactory.getLogger(DrmErrorListener::class.java)
}

internal fun getLogger(): org.slf4j.Logger {
    return loggerLazy.value
}
