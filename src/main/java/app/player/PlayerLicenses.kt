/*
 * Looks up the player licence key from the application's own manifest meta-data at call time.
 */
package app.player

import android.content.Context
import android.content.pm.PackageManager

/** The player licence key the application declares in its manifest's meta-data. */
internal object PlayerLicenses {
    /**
     * Meta-data name under which the manifest is expected to carry the key.
     */
    private const val LICENSE_KEY = "PLAYER_LICENSE_KEY"

    /**
     * Yields null when the application has no meta-data bundle or the bundle lacks this key.
     */
    fun getLicenseKey(context: Context): String? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString(LICENSE_KEY)
}
