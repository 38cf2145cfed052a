/*
 * Declares a source-like contract: read up to byteCount bytes into a Buffer, close, and expose its
 * Timeout.
 */
package io.segments

import java.io.Closeable
import java.io.IOException
import okio.Buffer
import okio.Timeout

interface TimeUnits : Closeable {
  fun read(sink: Buffer, byteCount: Long): Long

  @Throws(IOException::class)
  override fun close()

  fun timeout(): Timeout
}
