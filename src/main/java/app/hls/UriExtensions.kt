/*
 * Parses a string into an Android Uri, or into a java.net URL. toUrl throws MalformedURLException
 * on malformed input.
 */
package app.hls

import android.net.Uri
import java.net.MalformedURLException
import java.net.URL

internal fun String.toUri(): Uri = android.net.Uri.parse(this)

@Throws(MalformedURLException::class)
internal fun String.toUrl(): URL = URL(this)
