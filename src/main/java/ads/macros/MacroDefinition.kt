/*
 * Holds one macro's name, values and contexts, with ready-made subclasses for cache busting and
 * timestamps that apply in every context.
 */
package ads.macros

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A macro's values (joined with commas when replaced) and the contexts it applies to.
 */
open class MacroDefinition(
    val name: String,
    val values: List<String>,
    val contexts: List<MacroContext>,
) {
    /**
     * The int becomes a single decimal value, so 42 gives ["42"], and it is valid in both
     * contexts.
     */
    class CacheBusting(value: Int) : MacroDefinition("CACHEBUSTING", listOf(value.toString()), MacroContext.entries)

    /**
     * The current time in ISO 8601 form with milliseconds and offset.
     */
    class Timestamp : MacroDefinition(
        "TIMESTAMP",
        listOf(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(Date())),
        MacroContext.entries,
    )

    /**
     * create() builds a plain MacroDefinition and never one of the subclasses.
     */
    companion object {
        fun create(name: String, values: List<String>, contexts: List<MacroContext>) =
            MacroDefinition(name, values, contexts)
    }
}
