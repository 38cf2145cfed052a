/*
 * Points notification icons at a framework drawable, so no app resource is needed.
 */
package app.res

/** The icons of the SDK's notifications (the platform's). */
internal object Drawables {
    val notificationIcon = android.R.drawable.stat_notify_error
}
