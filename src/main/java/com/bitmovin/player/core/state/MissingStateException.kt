/*
 * Builds the error for a state class with no registered state; a null ID prints "null".
 */
package com.bitmovin.player.core.state

import kotlin.reflect.KClass

class MissingStateException(stateClass: KClass<*>, id: String?) :
    RuntimeException(
        "No state for ${stateClass.simpleName} with ID $id is registered.",
    )
