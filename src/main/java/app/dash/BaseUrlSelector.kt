package app.dash

import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList
import com.bitmovin.media3.exoplayer.dash.manifest.BaseUrl

/**
 * Uses the base URL chosen by the exclusion list and falls back to the first URL if it returns none.
 */
class BaseUrlSelector(
    private val baseUrlExclusionList: BaseUrlExclusionList,
) : UrlSelector {
    /**
     * If the exclusion list gives no URL, the first one is used. first() throws on an empty list,
     * so urls must not be empty.
     */
    override fun selectBaseUrl(urls: List<BaseUrl>): String {
        val baseUrl: BaseUrl = baseUrlExclusionList.selectBaseUrl(urls) ?: urls.first()
        return baseUrl.url
    }
}
