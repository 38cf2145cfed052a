/*
 * Map key whose data class equality matches on both state class and id.
 */
package player.state

import kotlin.reflect.KClass

internal data class StoreRegistration(
    val stateClass: KClass<*>,
    val storeId: String?
)
