/*
 * Declares a sink-like contract: write byteCount bytes from a Buffer, flush, close, and expose its
 * Timeout.
 */
package io.segments

import java.io.Closeable
import java.io.Flushable
import okio.Buffer
import okio.Timeout

interface ScteMessageSurrogate : Closeable, Flushable {
  fun write(source: Buffer, byteCount: Long)

  override fun flush()
  override fun close()

  fun timeout(): Timeout
}
