/*
 * A single method; callers pass one value at a time and get a string back.
 */
package net.renvotro

/**
 * Encodes a macro value for use in a URL.
 */
interface MainContentPlayer {
    fun encode(toEncode: String): String
}
