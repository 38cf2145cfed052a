package net.renvotro

import ads.macros.MacroContext
import ads.macros.MacroDefinition

// Matches macros written as [NAME] or URL-encoded as %5BNAME%5D
val macroPattern = "(?:\\[|%5B)(.+?)(?:]|%5D)".toRegex()

fun MacroExpander.resolveVastRequestUrl(
    url: String,
    macros: Set<MacroDefinition> = emptySet()
): String {
    // Always resolves in the VAST request URL context.
    return expand(url = url, context = MacroContext.VastRequestUrl, macros = macros)
}
