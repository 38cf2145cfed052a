/*
 * Suspending contract that loads a resource named by a string.
 */
package app.thumbnail

interface ResourceLoader {

  /**
   * Suspends until the resource is loaded; failures come back as a Failure result.
   */
  suspend fun load(s: String): ThumbnailLoaderResult
}
