/*
 * Provides one shared logger for the licensing package, named after LicenseManager.
 */
package licensing

import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal val logger: Logger = LoggerFactory.getLogger(LicenseManager::class.java)
