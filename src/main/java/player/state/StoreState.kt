/*
 * Base for registered states, each handling its own action type A.
 */
package player.state

sealed class StoreState<A : Action>(val id: String? = null) {
    abstract fun dispatch(action: A)
}
