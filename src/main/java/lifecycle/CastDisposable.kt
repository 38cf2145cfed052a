/*
 * A single-method contract; implementers release whatever they hold in dispose.
 */
package lifecycle

/** A part that holds listeners, jobs or resources until it is disposed. */
interface CastDisposable {
    fun dispose()
}
