/*
 * Pairs each ad type with its attribute text in value.
 */
package app.vast

/**
 * The adType attribute of an Ad.
 */
enum class AdType(val value: String) {
    Video("video"),
    Audio("audio"),
    Hybrid("hybrid"),
}
