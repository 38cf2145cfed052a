/*
 * Converts hex strings to bytes, and bytes to URL-safe Base64 with no padding and no line
 * wrapping. fromHex returns an empty array for input of odd length, so callers pad with
 * padHexString first.
 */
package app.hls

import android.util.Base64

fun Char.digitValue(radix: Int): Int = Character.digit(this, radix)

fun ByteArray.toBase64(): String =
    Base64.encodeToString(this, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

fun String.fromHex(): ByteArray {
    if (length % 2 != 0) {
        return ByteArray(0)
    }
    // ByteArray is zero-initalized on creation so it's not necessary to call fill()
    return ByteArray(length / 2) { index ->
        val high = this[index * 2]
        val low = this[(index * 2) + 1]
        ((high.digitValue(16) shl 4) + low.digitValue(16)).toByte()
    }
}

/**
 * For example, "abc" becomes "0abc", which fromHex turns into the bytes 0x0A and 0xBC.
 */
fun String.padHexString(): String = if (length % 2 != 0) "0$this" else this
