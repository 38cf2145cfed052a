/*
 * Writes a minimal MP4 in which the duration sits behind 20000 zero bytes of mdat.
 */
package testing

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/** An MP4 file as far as its duration goes: ftyp, media data, then moov holding only its movie header (mvhd) of [version]. */
internal fun mp4(version: Int, timescale: Int, duration: Long): ByteArray {
    // Each box is a 4-byte size, counting the 8 header bytes plus the body, followed by the
    // 4-character type.
    fun box(type: String, body: DataOutputStream.() -> Unit) = ByteArrayOutputStream().also { DataOutputStream(it).body() }.toByteArray()
        .let { ByteArrayOutputStream().also { out -> DataOutputStream(out).apply { writeInt(8 + it.size); writeBytes(type); write(it) } }.toByteArray() }
    val times = if (version == 1) 8 else 4
    return box("ftyp") { writeBytes("isom"); writeInt(512) } + box("mdat") { write(ByteArray(20000)) } + box("moov") { write(box("mvhd") {
        // The version takes the top byte and the flags are zero. A version 0 body is 4 + 8 + 4 + 4
        // + 80 = 100 bytes, and its duration is cut to 32 bits.
        writeInt(version shl 24); write(ByteArray(2 * times)); writeInt(timescale); if (version == 1) writeLong(duration) else writeInt(duration.toInt()); write(ByteArray(80)) }) }
}
