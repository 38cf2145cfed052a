/*
 * Provides the package-wide SLF4J logger, named after PlaylistSourceManager.
 */
package app.playback4

import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal val logger: Logger = LoggerFactory.getLogger(PlaylistSourceManager::class.java)
