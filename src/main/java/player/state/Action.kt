/*
 * Root of store actions, and children is empty unless a subclass overrides it.
 */
package player.state

sealed class Action {
    open val children: List<Action> = emptyList()
}
