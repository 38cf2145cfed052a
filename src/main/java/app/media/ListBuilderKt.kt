/*
 * Builds a list from each item the block passes to the supplied Consumer.
 */
package app.media

import app.util.Consumer

public fun <T : Any> buildList(block: Consumer<T>.() -> Unit): List<Any> {
  return kotlin.collections.buildList<T> { block(Consumer { add(it) }) }
}
