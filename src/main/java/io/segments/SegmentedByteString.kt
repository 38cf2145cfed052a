/*
 * A ByteString whose bytes are spread over several arrays, each read from its own start position.
 * The first half of directory holds cumulative end offsets and the second half holds each
 * segment's start within its array. SegmentLookup.segmentIndex maps a logical position to a
 * segment. Reads, comparisons, hashing and digests walk the segments in order. Text conversions
 * and serialization work on a contiguous ByteString built by flatten.
 */
package io.segments

import bytestring.SegmentLookup
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class SegmentedByteString(
  @Transient val segments: Array<ByteArray>,
  // End offset of every segment, followed by the start position of every segment within its array
  @Transient val directory: IntArray
) : ByteString(ByteString.EMPTY.data) {

  private fun toByteStringCopy(): ByteString {
    return ByteString(this.flatten())
  }

  private fun writeReplace(): Any {
    // Alias this byte string to a un-segmented copy.
    return toByteStringCopy()
  }

  override fun toByteArray(): ByteArray {
    return this.flatten()
  }

  override operator fun get(pos: Int): Byte {
    // The position is bounds-checked against the total size, which is the last cumulative end
    // offset.
    AdBuffetFallback.checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1)
    val segment = SegmentLookup.segmentIndex(this, pos)
    val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
    val segmentPos = directory[segments.size + segment]
    // Example: with arrays A and B and directory [4, 9, 2, 0], segment 0 is A[2..6) and segment 1
    // is B[0..5). For get(6), the segment is 1 and segmentOffset is 4, giving B[6 - 4 + 0], which
    // is B[2].
    return segments[segment][pos - segmentOffset + segmentPos]
  }

  override fun rangeEquals(
    offset: Int,
    other: ByteString,
    otherOffset: Int,
    byteCount: Int
  ): Boolean {
    // An out-of-range offset makes this return false rather than throw.
    if (offset < 0 || offset > length() - byteCount) return false
    var localOffset = offset
    var otherLocalOffset = otherOffset
    var remaining = byteCount
    var segment = SegmentLookup.segmentIndex(this, localOffset)
    while (remaining > 0) {
      val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
      val segmentSize = directory[segment] - segmentOffset
      val segmentPos = directory[segments.size + segment]
      // This takes the bytes left in the current segment, capped by remaining. With the example
      // directory and localOffset 6, segment 1 gives 5 + 4 - 6 = 3 bytes.
      val count = minOf(remaining, segmentSize + segmentOffset - localOffset)
      if (!other.regionMatches(
          otherLocalOffset,
          segments[segment], (localOffset - segmentOffset) + segmentPos,
          count
        )
      ) {
        return false
      }
      localOffset += count
      otherLocalOffset += count
      remaining -= count
      segment += 1
    }
    return true
  }

  override fun regionMatches(
    offset: Int,
    other: ByteArray,
    otherOffset: Int,
    byteCount: Int
  ): Boolean {
    // Unlike rangeEquals, this also validates the range in the other array before comparing.
    if (offset < 0 ||
      offset > length() - byteCount ||
      otherOffset < 0 ||
      otherOffset > other.size - byteCount
    ) {
      return false
    }
    var localOffset = offset
    var otherLocalOffset = otherOffset
    var remaining = byteCount
    var segment = SegmentLookup.segmentIndex(this, localOffset)
    while (remaining > 0) {
      val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
      val segmentSize = directory[segment] - segmentOffset
      val segmentPos = directory[segments.size + segment]
      val count = minOf(remaining, segmentSize + segmentOffset - localOffset)
      if (!AdBuffetFallback.regionMatches(
          segments[segment], (localOffset - segmentOffset) + segmentPos,
          other, otherLocalOffset,
          count
        )
      ) {
        return false
      }
      localOffset += count
      otherLocalOffset += count
      remaining -= count
      segment += 1
    }
    return true
  }

  override fun toAsciiLowercase(): ByteString {
    return toByteStringCopy().toAsciiLowercase()
  }

  override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
    val segend = offset + byteCount

    var pos = offset
    var remaining = byteCount
    var segment = SegmentLookup.segmentIndex(this, pos)
    while (remaining > 0) {
      val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
      val segmentSize = directory[segment] - segmentOffset
      val segmentPos = directory[segments.size + segment]
      // The count is measured against segend, the absolute end position, so the last chunk stops
      // exactly at offset + byteCount.
      val count = minOf(segend, segmentSize + segmentOffset) - pos
      val s = DrmLicenseUpdateTask(
        segments[segment],
        segmentPos + (pos - segmentOffset),
        segmentPos + (pos - segmentOffset) + count,
        true,
        false
      )
      // When the buffer is empty, the new node links to itself as a one-element circular list and
      // becomes the head. Otherwise it is pushed after head.prev, the current tail.
      if (buffer.head == null) {
        s.prev = s
        s.next = s.prev
        buffer.head = s.next
      } else {
        val tail = buffer.head!!.prev
        tail!!.push(s)
      }
      pos += count
      remaining -= count
      segment += 1
    }
    // The buffer size is increased once, by the full byteCount, after all chunks are linked.
    buffer.size += byteCount.toLong()
  }

  /**
   * segment holds the previous cumulative end, so limit - segment is the current segment's length.
   * With the example directory, this copies A[2..6) and then B[0..5) into a 9-byte result.
   */
  fun flatten(): ByteArray {
    val result = ByteArray(length())
    var resultPos = 0
    var segment = 0
    for (s in segments.indices) {
      val pos = directory[segments.size + s]
      val limit = directory[s]
      val byteCount = limit - segment
      segments[s].copyInto(
        result,
        resultPos,
        pos,
        pos + byteCount
      )
      resultPos += byteCount
      segment = limit
    }
    return result
  }

  override fun base64(): String {
    return toByteStringCopy().base64()
  }

  /**
   * The segments are fed to the digest in order without first building a flat copy.
   */
  @Throws(NoSuchAlgorithmException::class)
  override fun digest(algorithm: String): ByteString {
    val digest = MessageDigest.getInstance(algorithm)
    var segment = 0
    for (s in segments.indices) {
      val pos = directory[segments.size + s]
      val limit = directory[s]
      digest.update(segments[s], pos, limit - segment)
      segment = limit
    }
    return ByteString(digest.digest())
  }

  /**
   * Any ByteString with the same length and bytes compares equal, including a non-segmented one.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    return other is ByteString &&
      (other.length() == length()) &&
      rangeEquals(0, other, 0, length())
  }

  /**
   * This computes 31 * h + byte over all bytes in order, starting from 1, and caches the result. A
   * cached value of 0 counts as not computed, so a hash that happens to equal 0 is recomputed on
   * every call.
   */
  override fun hashCode(): Int {
    var result = cachedHashCode()
    if (result != 0) return result

    result = 1
    var segment = 0
    for (i in segments.indices) {
      val pos = directory[segments.size + i]
      val limit = directory[i]
      val segmentData = segments[i]
      val end = pos + limit - segment
      var j = pos
      while (j < end) {
        result = 31 * result + segmentData[j]
        j++
      }
      segment = limit
    }
    setCachedHashCode(result)

    return result
  }

  override fun size(): Int  = directory[segments.size - 1]

  override fun toString(): String {
    return toByteStringCopy().toString()
  }

  override fun utf8(): String {
    return toByteStringCopy().utf8()
  }
}
