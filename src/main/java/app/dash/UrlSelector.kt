/*
 * Contract reducing a list of DASH BaseUrl entries to one URL string.
 */
package app.dash

import com.bitmovin.media3.exoplayer.dash.manifest.BaseUrl

/** Picks the base URL that segment requests go to. */
interface UrlSelector {
    fun selectBaseUrl(urls: List<BaseUrl>): String
}
