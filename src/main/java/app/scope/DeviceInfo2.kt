/*
 * Reports the device name, model, OS release and SDK level straight from android.os.Build, plus
 * fixed build-type and emulator answers.
 */
package app.scope

import android.os.Build

internal object DeviceInfo2 {
    val device: String get() {
        return Build.DEVICE
    }

    val model: String get() {
        return Build.MODEL
    }

    val osVersion: String get() {
        return Build.VERSION.RELEASE
    }

    val sdkInt: Int get() {
        return Build.VERSION.SDK_INT
    }

    fun getBuildType(): String {
        return "release"
    }

    fun isEmulator(): Boolean {
        return false
    }
}
