/*
 * True when a load state is ERROR or DESTROYED.
 */
package ads2

val AdLoadState.isErrorOrDestroyed: Boolean
    get() = this == AdLoadState.ERROR || this == AdLoadState.DESTROYED
