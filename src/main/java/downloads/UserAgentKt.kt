package downloads

import android.content.Context
import app.resourceids.StringIds
import com.bitmovin.media3.common.util.Util as u0_2

/**
 * Builds the user agent from the application name string resource.
 */
fun getUserAgent2(context: Context): String {
    return u0_2.getUserAgent(context, context.getString(StringIds.applicationName))
}
