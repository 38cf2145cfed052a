package ad.playback

/** Marks a module that expands the macros of ad URLs. */
interface MacroExpander
