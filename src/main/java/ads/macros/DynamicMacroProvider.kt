/*
 * As a fun interface, it can be implemented by a lambda that takes the found macros and the
 * context.
 */
package ads.macros

/**
 * Gives the macros found in a URL their values, for the context the URL is used in.
 */
fun interface DynamicMacroProvider {
    fun provide(macros: Set<MacroDefinition>, context: MacroContext): Set<MacroDefinition>
}
