/*
 * Lists the two contexts a macro can be limited to, and MacroDefinition stores a list of them for
 * each macro.
 */
package ads.macros

/**
 * Where a URL with macros is used.
 */
enum class MacroContext {
    VastRequestUrl,
    TrackingPixel,
}
