/*
 * Pairs each delivery mode with its attribute text in value.
 */
package app.vast

/**
 * The delivery attribute of a MediaFile.
 */
enum class Delivery(val value: String) {
    Streaming("streaming"),
    Progressive("progressive"),
}
