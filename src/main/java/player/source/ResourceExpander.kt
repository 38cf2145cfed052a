package player.source

/** A plugin that a player or source holds and hands out by its class. */
interface ResourceExpander
