package app.drm2

// Deferred logger resolution for DRM playback
private val loggerLazy = lazy {
    // Created on first getLogger() call; Kotlin's default lazy is synchronized, so all callers
    // share one instance.
    ao.f_2.k(DrmErrorListener::class.java)
}

internal fun getLogger(): ao.d_2 {
    return loggerLazy.value
}
