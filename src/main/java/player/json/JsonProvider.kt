/*
 * Each read of json returns the current value of fullModule; nothing is stored in this object.
 */
package player.json

import kotlinx.serialization.json.Json

/** The SDK's shared JSON instance, which knows every registered serializer. */
object JsonProvider {
    val json: Json
        get() = fullModule
}
