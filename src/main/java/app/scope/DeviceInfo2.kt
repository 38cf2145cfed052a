package app.scope

import android.os.Build

internal object DeviceInfo2 {
    fun getDevice(): String {
        return Build.DEVICE
    }

    fun getModel(): String {
        return Build.MODEL
    }

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getSdkInt(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * Always reports "release"; the value is fixed here and never comes from Build.
     */
    fun getBuildType(): String {
        return "release"
    }

    /**
     * Always false; there is no check of the running device here.
     */
    fun isEmulator(): Boolean {
        return false
    }
}
