/*
 * Shared logger, and the impression type: the platform, then ":" plus the framework name when one
 * is set.
 */
package impression

import org.slf4j.LoggerFactory
import app.playback4.PlayerSettings

internal val logger = LoggerFactory.getLogger(ImpressionReporter::class.java)

internal fun PlayerSettings.buildKey(): String = "$platform${frameworkName?.let { ":$it" } ?: ""}"
