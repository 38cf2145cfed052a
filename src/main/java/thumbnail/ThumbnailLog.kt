package thumbnail

internal object ThumbnailLog {
    /**
     * The logger is tagged with ThumbnailTrackSource's class, whichever thumbnail code logs.
     */
    val logger: ao.d_2 = ao.f_2.k(ThumbnailTrackSource::class.java)
}
