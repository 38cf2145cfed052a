/*
 * Reports whether the device has a usable network connection, through the ConnectivityManager
 * fetched once at construction.
 */
package player.offline

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.scope.DeviceInfo2 as DeviceInfo

internal class NetworkStateChecker(context: Context) {

    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * On API 23 and newer, this is true only if an active network exists and it has the internet
     * capability. A null active network or null capabilities gives false.
     */
    fun isNetworkAvailable(): Boolean = if (DeviceInfo.sdkInt >= Build.VERSION_CODES.M) {
        val activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        activeNetwork?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    } else {
        // Older versions use the deprecated connected flag of the active NetworkInfo, and no
        // active network means false.
        @Suppress("DEPRECATION")
        val activeNetworkInfo = connectivityManager.activeNetworkInfo

        @Suppress("DEPRECATION")
        activeNetworkInfo?.isConnected == true
    }
}
