/*
 * Keeps at most one plugin per runtime class, keyed by that class. resolve returns a match without
 * removing it.
 */
package player.source

import kotlin.reflect.KClass
import kotlin.reflect.cast

internal class PluginRegistry : ResourceResolver {
    private val plugins = mutableMapOf<KClass<*>, ResourceExpander>()

    override fun <T : ResourceExpander> resolve(type: KClass<T>): T? =
        plugins[type]?.let { type.cast(it) }

    override fun register(plugin: ResourceExpander) {
        val klass = plugin::class
        // A second instance of the same class throws IllegalArgumentException. Subclasses are
        // separate keys, so resolve finds a plugin only by its exact class.
        require(!plugins.containsKey(klass)) {
            "A plugin of the same type is already registered"
        }
        plugins[klass] = plugin
    }

    // Removes the plugin registered for the given type and returns it, if any.
    override fun <T : ResourceExpander> lookup(type: KClass<T>): T? =
        plugins.remove(type)?.let { type.cast(it) }
}
