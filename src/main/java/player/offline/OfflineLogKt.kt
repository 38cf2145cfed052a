package player.offline

/**
 * The logger is tagged with the offline licence manager's class, not this file's.
 */
private val log: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(OfflineDrmLicenseManager::class.java)

val logger: org.slf4j.Logger
    get() = log
