package player.state

/**
 * A null id marks a single-instance state; source states need one.
 */
sealed class StoreState(val id: String? = null)
