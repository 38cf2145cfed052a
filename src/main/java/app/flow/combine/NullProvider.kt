/*
 * Function object that always returns null, used as a shared supplier.
 */
package app.flow.combine

object NullProvider : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
