/*
 * Derives each offline file location from the source, all under basePath, which is
 * rootFolder/contentId. Every access builds a new File and touches no disk.
 */
package downloads

import app.source5.OfflineSource
import java.io.File

internal val OfflineSource.dataFile
    get() = File(basePath, "data")

internal val OfflineSource.wctnFile
    get() = File(basePath, ".wctn")

internal val OfflineSource.ctnFile
    get() = File(basePath, ".ctn")

/**
 * Unlike the fixed names, this name is prefixed with the content id.
 */
internal val OfflineSource.trackDataFile
    get() = File(basePath, "$contentId-data")

internal val OfflineSource.stateFile
    get() = File(basePath, "state")

internal val OfflineSource.drmFile
    get() = File(basePath, ".drm")

internal val OfflineSource.basePath: String
    get() = File(rootFolder, contentId).path

internal val OfflineSource.thumbnailDir
    get() = File(basePath, "thumb")

/**
 * Nested one level down, inside the thumb directory.
 */
internal val OfflineSource.thumbnailVtt
    get() = File(thumbnailDir, "thumb.vtt")
