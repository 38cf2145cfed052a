package downloads

import android.content.Context
import app.resourceids.StringIds
import j2.u0_2

/**
 * Builds the user agent from the application name string resource.
 */
fun getUserAgent2(context: Context): String {
    return u0_2.getUserAgent(context, context.getString(StringIds.applicationName))
}
