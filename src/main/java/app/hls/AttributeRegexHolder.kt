package app.hls

// Matches the KEY=VALUE pairs of an HLS attribute list; values may be quoted strings.
private val lazyAttributeRegex by lazy {
    "(?:^|,)((?:[A-Z\\-0-9]*))=((?:\"[^\"]*\"|[^,]*))".toRegex()
}

internal val attributeRegex: Regex
    get() = loadAttributeRegex()

private fun loadAttributeRegex(): Regex = lazyAttributeRegex
