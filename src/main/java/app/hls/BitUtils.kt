/*
 * Mask test: hasBit(6, 2) is true, hasBit(6, 3) is false, and any value with 0 is true.
 */
package app.hls

object BitUtils {
    /** Whether [value] has every bit of [bit] set. */
    @JvmStatic
    fun hasBit(value: Int, bit: Int): Boolean = value and bit == bit
}
