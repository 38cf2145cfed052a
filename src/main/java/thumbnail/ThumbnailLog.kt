/*
 * Holds one logger shared by the thumbnail package, named after ThumbnailTrackSource.
 */
package thumbnail

internal object ThumbnailLog {
    val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(ThumbnailTrackSource::class.java)
}
