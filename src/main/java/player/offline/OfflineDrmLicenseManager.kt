/*
 * Manages the stored offline DRM license of one offline source: it reads the remaining license
 * duration, releases the license and refreshes it in the background. startUpdate launches a
 * refresh as a coroutine in its own scope. The license work runs on the I/O context through
 * LicenseUpdateTask, and outcomes go out as offline events on the emitter, or to the listener when
 * the license changed. Public methods are synchronized and check the released flag first. After
 * release has cancelled the scope and dropped the context and listener, any further call throws
 * IllegalStateException. Warnings from the task arrive as OfflineEvent.Warning, with source
 * warning codes first converted to offline codes.
 */
package player.offline

import android.content.Context
import android.util.Pair
import app.playerapi.DrmLicenseClient
import app.errors.DeficiencyMessageResolver
import app.errors.InfoHandler
import app.errors.toOfflineWarningCode
import app.events.EventEmitter2 as EventEmitter
import app.scope.ScopeFactory as ScopeProvider
import app.source5.OfflineSource
import downloads.drmFile
import downloads.getUserAgent2 as getUserAgent
import downloads.trackDataFile
import com.bitmovin.media3.exoplayer.drm.DrmSession
import com.bitmovin.media3.exoplayer.drm.UnsupportedDrmException
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.deficiency.exception.DrmSessionException
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import file.source.DrmLicenseSession
import file.source.FileThumbnailFactory as DrmSessionFactory
import java.io.IOException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DefaultOfflineDrmLicenseManager(
    private val offlineContent: OfflineSource,
    listener: OfflineContentManagerListener?,
    private val eventEmitter: EventEmitter,
    context: Context,
    private val networkStateChecker: NetworkStateChecker,
    private val scopeProvider: ScopeProvider,
) : OfflineDrmLicenseManager {

    /**
     * Only the application context is kept. release sets it to null.
     */
    private var context: Context? = context.applicationContext
    private var listener: OfflineContentManagerListener? = listener
    private var released = false

    /**
     * Throws IllegalStateException once release has cleared the context.
     */
    private val requireContext: Context
        get() = checkNotNull(context) {
            "You must not use the OfflineContentManager after it has been released."
        }

    /**
     * Property initializers run in declaration order, so this must stay below context:
     * requireContext would throw if context were still unset.
     */
    private val drmUserAgent = getUserAgent(requireContext)
    /**
     * Every license job is launched in this scope, so release cancelling the scope also stops any
     * running update.
     */
    private val scope = scopeProvider.createScope("OfflineDrmLicenseManager")

    /**
     * The lambda reads offlineWarningHandler only when called, so it is fine that the handler is
     * declared further down.
     */
    private val sourceWarningHandler: (SourceWarningCode, String) -> Unit = { code, message ->
        offlineWarningHandler(code.toOfflineWarningCode(), message)
    }

    private val infoHandler: InfoHandler = InfoHandler { message ->
        eventEmitter.emit(OfflineEvent.Info(message))
    }

    private val offlineWarningHandler: (OfflineWarningCode, String) -> Unit = { code, message ->
        eventEmitter.emit(OfflineEvent.Warning(code, message))
    }

    /**
     * Holds the most recent update job; startUpdate cancels it before launching the next one.
     */
    private var licenseJob: Job? = null

    /**
     * An update can finish after release, so this check keeps its result from reaching the
     * listener.
     */
    private fun notifyLicenseUpdatedIfActive() {
        if (released) return
        notifyLicenseUpdated()
    }

    private fun notifyLicenseUpdated() {
        listener?.onDrmLicenseUpdated(offlineContent.sourceConfig)
    }

    private fun checkNotReleased() {
        check(!released) {
            "You must not use the OfflineContentManager after it has been released."
        }
    }

    /**
     * A true result from the task means the license changed, and only then is the listener
     * notified. Each failure type becomes an OfflineEvent.Error with its own code.
     */
    private suspend fun updateLicense(forceUpdate: Boolean) {
        try {
            val licenseUpdated = withContext(
                scopeProvider.scopeProvider.ioScope,
            ) {
                LicenseUpdateTask(
                    offlineContent,
                    drmUserAgent,
                    forceUpdate,
                    null,
                    SourceWarningAdapter(sourceWarningHandler),
                    infoHandler,
                    OfflineWarningAdapter(offlineWarningHandler),
                    requireContext,
                ).updateLicense()
            }
            if (licenseUpdated) {
                notifyLicenseUpdatedIfActive()
            }
        } catch (e: DrmSession.DrmSessionException) {
            // If the job was cancelled by release or by a newer startUpdate, ensureActive throws
            // CancellationException, so a cancelled update emits no error.
            coroutineContext.ensureActive()
            eventEmitter.emit(
                OfflineEvent.Error(
                    OfflineErrorCode.DrmGeneral,
                    DeficiencyMessageResolver.resolveMessage(
                        requireContext,
                        OfflineErrorCode.DrmGeneral,
                        e.message ?: "",
                    ),
                    e,
                ),
            )
        } catch (e: IOException) {
            // For I/O failures the message names the track data file path, not the exception text.
            coroutineContext.ensureActive()
            eventEmitter.emit(
                OfflineEvent.Error(
                    OfflineErrorCode.FileAccessDenied,
                    DeficiencyMessageResolver.resolveMessage(
                        requireContext,
                        OfflineErrorCode.FileAccessDenied,
                        offlineContent.trackDataFile.path,
                    ),
                ),
            )
        } catch (e: UnsupportedDrmException) {
            coroutineContext.ensureActive()
            eventEmitter.emit(
                OfflineEvent.Error(
                    OfflineErrorCode.DrmUnsupported,
                    DeficiencyMessageResolver.resolveMessage(
                        requireContext,
                        OfflineErrorCode.DrmUnsupported,
                    ),
                    e,
                ),
            )
        } catch (e: InterruptedException) {
            // An interrupted update is reported only as a warning and is not rethrown.
            eventEmitter.emit(
                OfflineEvent.Warning(
                    OfflineWarningCode.DrmGeneral,
                    "DRM license update was canceled.",
                ),
            )
            e.printStackTrace()
        }
    }

    /**
     * The order matters. A missing DRM config throws even when no license is given. After that, a
     * null license gives DrmLicenseInformation(0, 0) without contacting anything.
     */
    @Synchronized
    fun fetchLicenseInformation(initialOfflineLicense: ByteArray?): DrmLicenseInformation {
        checkNotReleased()
        val drmConfig =
            offlineContent.sourceConfig.drmConfig
                ?: throw com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException("Only Widevine DRM protection is supported")

        if (initialOfflineLicense == null) return DrmLicenseInformation(0, 0)

        try {
            // Both durations come from the license client, using the license URL and user agent.
            // Media3 exceptions are rethrown as the player API exception types with the same
            // cause.
            val pair: Pair<Long, Long> = DrmLicenseClient.extractKeys(
                initialOfflineLicense,
                drmConfig.licenseUrl,
                drmUserAgent,
            )
            return DrmLicenseInformation(pair.first, pair.second)
        } catch (e: DrmSession.DrmSessionException) {
            throw DrmSessionException(e.cause)
        } catch (e: UnsupportedDrmException) {
            throw com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException(e.cause)
        }
    }

    @Synchronized
    override fun getRemainingOfflineLicenseDuration(): DrmLicenseInformation {
        checkNotReleased()
        // Whatever the DRM file yields, including null, goes to fetchLicenseInformation, so a null
        // license reports (0, 0).
        val initialOfflineLicense = DrmLicenseSession(offlineContent.drmFile).readLicense()
        return fetchLicenseInformation(initialOfflineLicense)
    }

    @Synchronized
    override fun release() {
        // Because this check comes first, a second release throws.
        checkNotReleased()
        released = true
        scope.cancel()

        context = null
        listener = null
    }

    @Synchronized
    override fun releaseLicense() {
        checkNotReleased()
        try {
            val drmSession = DrmSessionFactory.create(offlineContent.drmFile)
            // If no license is stored, there is nothing to release, and the method returns without
            // an event or a listener call.
            val initialOfflineLicense = drmSession.readLicense() ?: return

            val drmConfig = offlineContent.sourceConfig.drmConfig
            if (drmConfig == null) {
                eventEmitter.emit(
                    OfflineEvent.Error(
                        OfflineErrorCode.DrmUnsupported,
                        DeficiencyMessageResolver.resolveMessage(
                            requireContext,
                            OfflineErrorCode.DrmUnsupported,
                        ),
                    ),
                )
                return
            }

            // A failed release on the license server is only a warning. The local license file is
            // still deleted and the listener is still notified.
            try {
                DrmLicenseClient.releaseLicense(
                    initialOfflineLicense,
                    drmConfig,
                    drmUserAgent,
                    SourceWarningAdapter(sourceWarningHandler),
                )
            } catch (e: DrmSession.DrmSessionException) {
                eventEmitter.emit(
                    OfflineEvent.Warning(
                        OfflineWarningCode.DrmLicenseReleaseFailed,
                        DrmLicenseClient.RELEASE_LICENSE_ERROR + " Reason: " + e.message,
                    ),
                )
                logger.error(DrmLicenseClient.RELEASE_LICENSE_ERROR, e)
                e.printStackTrace()
            }
            drmSession.delete()
            // No released check is needed here: this method and release are both synchronized, and
            // the flag was checked on entry.
            notifyLicenseUpdated()
        } catch (e: UnsupportedDrmException) {
            eventEmitter.emit(
                OfflineEvent.Error(
                    OfflineErrorCode.DrmGeneral,
                    DeficiencyMessageResolver.resolveMessage(
                        requireContext,
                        OfflineErrorCode.DrmGeneral,
                        e.message ?: "",
                    ),
                    e,
                ),
            )
        } catch (e: IOException) {
            // IOExceptions from creating, reading or deleting the license file are reported with
            // the track data file path.
            eventEmitter.emit(
                OfflineEvent.Error(
                    OfflineErrorCode.FileAccessDenied,
                    DeficiencyMessageResolver.resolveMessage(
                        requireContext,
                        OfflineErrorCode.FileAccessDenied,
                        offlineContent.trackDataFile.path,
                    ),
                ),
            )
        }
    }

    @Synchronized
    @Throws(NoConnectionException::class)
    override fun startUpdate(forceUpdate: Boolean) {
        checkNotReleased()
        // When offline, the exception is thrown before any job is touched, so an update already
        // running continues.
        if (!networkStateChecker.isNetworkAvailable()) {
            throw NoConnectionException("No network connection available")
        }

        // Cancelling lets the newer request replace the older one, and ensureActive keeps the
        // cancelled job from emitting errors.
        licenseJob?.cancel()

        licenseJob = scope.launch {
            updateLicense(forceUpdate)
        }
    }
}
