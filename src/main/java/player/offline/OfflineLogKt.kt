package player.offline

/**
 * The logger is tagged with AdPlaybackHandler's class, not this file's.
 */
private val log: ao.d_2 = ao.f_2.k(AdPlaybackHandler::class.java)

val logger: ao.d_2
    get() = log
