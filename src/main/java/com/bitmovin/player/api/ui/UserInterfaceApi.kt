/*
 * Read-only flags for fullscreen, picture-in-picture and its availability, each mode paired with
 * enter and exit calls.
 */
package com.bitmovin.player.api.ui

/** Fullscreen and picture-in-picture of the player's view. */
interface UserInterfaceApi {
    val isFullscreen: Boolean
    fun enterFullscreen()
    fun exitFullscreen()
    val isPictureInPictureAvailable: Boolean
    val isPictureInPicture: Boolean
    fun enterPictureInPicture()
    fun exitPictureInPicture()
}
