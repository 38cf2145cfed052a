/*
 * Encodes macro values with the JDK form encoder in UTF-8, so spaces become plus signs.
 */
package net.renvotro

import java.net.URLEncoder

class StandardUrlEncoder : MainContentPlayer {
    override fun encode(toEncode:String): String {
        return URLEncoder.encode(toEncode, "UTF-8")
    }
}
