/*
 * A one-method contract; the context and the macro set are passed on each call, so an
 * implementation need hold no state of its own.
 */
package net.renvotro

import ads.macros.MacroContext
import ads.macros.MacroDefinition

/**
 * Replaces the macros in a URL with their values.
 */
interface MacroExpander {
    fun expand(url: String, context: MacroContext, macros: Set<MacroDefinition>): String
}
