/*
 * Builds the error naming the state's class and ID; a null ID prints as "null".
 */
package com.bitmovin.player.core.state

import player.state.StoreState

class DuplicateStateException(state: StoreState<*>, id: String?) :
    RuntimeException(
        "A state for ${state::class.simpleName} with ID $id is already registered.",
    )
