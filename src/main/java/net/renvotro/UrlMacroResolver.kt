/*
 * Expands macro placeholders, bracketed or percent-encoded, in a URL. expand collects the names
 * found in the URL and pairs each with the caller's definition for the given context, or an empty
 * one. The dynamic provider then fills values, and cache-busting and timestamp defaults are added.
 * Every macro with values is then substituted, each value URL-encoded and joined with commas.
 */
package net.renvotro

import ads.macros.DynamicMacroProvider
import ads.macros.MacroContext
import ads.macros.MacroDefinition
import kotlin.random.Random

/**
 * Replaces the macros found in URLs with their values.
 *
 * @property urlEncoder Impl of [MainContentPlayer] for using when replacing the macros if necessary
 * @property dynamicMacroProvider Retrieves DynamicMacros
 */
class UrlMacroResolver(
    private val urlEncoder: MainContentPlayer,
    private val dynamicMacroProvider: DynamicMacroProvider
) : MacroExpander {

    /**
     * Defaults are added even if the URL never names them, and they then replace nothing. A caller
     * macro with an empty value list is overridden as well.
     */
    private fun withDefaultMacros(macros: Set<MacroDefinition>): Collection<MacroDefinition> {
        val macroMap = macros.associateBy { it.name }.toMutableMap()
        fun MutableMap<String, MacroDefinition>.putIfMissing(macroName: String, definition: MacroDefinition) {
            if (!macroMap.containsKey(macroName) || macroMap[macroName]?.values?.isEmpty() == true) {
                macroMap[macroName] = definition
            }
        }
        // The cache-buster is an eight-digit random number from 10000000 up to, but not including,
        // 99999999.
        macroMap.putIfMissing("CACHEBUSTING", MacroDefinition.CacheBusting(Random.nextInt(10000000, 99999999)))
        macroMap.putIfMissing("TIMESTAMP", MacroDefinition.Timestamp())
        return macroMap.values
    }

    private fun findMacroNames(url: String): Set<String> {
        return macroPattern.findAll(url).mapNotNull { it.groupValues.getOrNull(1) }.toSet()
    }

    override fun expand(url: String, context: MacroContext, macros: Set<MacroDefinition>): String {
        var resolvedUrl = url
        // Definitions for other contexts are dropped, so a macro gets caller values only when it
        // declares this context.
        val macrosForContext = macros.filter { context in it.contexts }
        val macroNames = findMacroNames(url)
        val macrosToResolve =
            macroNames.map { name ->
                val definition = macrosForContext.firstOrNull { it.name == name }
                MacroDefinition.create(
                    name = name,
                    values = definition?.values ?: emptyList(),
                    contexts = definition?.contexts ?: listOf(context)
                )
            }.toSet()
        val resolvedMacros = withDefaultMacros(dynamicMacroProvider.provide(macrosToResolve, context))
        resolvedMacros.filter { it.values.isNotEmpty() }.forEach { macro ->
            val replacementValue = macro.values.joinToString(",") { urlEncoder.encode(it) }
            // Both spellings are replaced with the same text; values "a b" and "c" give "a+b,c"
            // for [NAME] and %5BNAME%5D alike.
            resolvedUrl = resolvedUrl.replace("[${macro.name}]", replacementValue)
            resolvedUrl = resolvedUrl.replace("%5B${macro.name}%5D", replacementValue)
        }
        return resolvedUrl
    }
}
