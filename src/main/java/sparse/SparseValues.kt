/*
 * Stores int values under keys 0 to 9, with a bitmask that tells unset keys apart from stored
 * zeros. setValue records both bit and value, copyFrom copies only the keys set in the other
 * instance, and the slot getters return a fixed fallback when their bit is clear.
 */
package sparse

class SparseValues {
    private val values = IntArray(10)
    private var mask = 0

    fun getValue(slot: Int) = values[slot]

    val slot1: Int
        get() = if ((mask and (1 shl 1)) != 0) values[1] else -1

    val slot7: Int
        get() = if ((mask and (1 shl 7)) != 0) values[7] else 0xFFFF

    val slot4: Int
        get() = if ((mask and (1 shl 4)) != 0) values[4] else Int.MAX_VALUE

    fun getSlot5OrDefault(default: Int): Int = if ((mask and (1 shl 5)) != 0) values[5] else default

    fun hasValue(key: Int) = (mask and (1 shl key)) != 0

    fun copyFrom(other: SparseValues) {
        for (key in values.indices) {
            if (other.hasValue(key)) setValue(key, other.getValue(key))
        }
    }

    fun setValue(key: Int, value: Int) = apply {
        // Keys outside 0..9 are silently ignored, so count never exceeds 10.
        if (key !in values.indices) return@apply
        mask = mask or (1 shl key)
        values[key] = value
    }

    fun count() = Integer.bitCount(mask)

    companion object
}
