/*
 * Builds a user agent string with media3's Util.getUserAgent, using the app's name resource.
 */
package downloads

import android.content.Context
import app.resourceids.StringIds
import com.bitmovin.media3.common.util.Util

fun getUserAgent2(context: Context): String {
    return Util.getUserAgent(context, context.getString(StringIds.applicationName))
}
