/*
 * Refreshes, re-acquires or removes the stored Widevine offline license for one downloaded source,
 * and runs as a Runnable whose outcome goes to an optional callback. updateLicense first returns
 * early when there is nothing to do: HLS keys with no variant, no DRM config, or DRM that is not
 * Widevine. It then loads the stored track states and the stored license. If no track states
 * remain and removal is enabled, the license is deleted; otherwise a license whose two extracted
 * values are not both Long.MAX_VALUE is renewed, or released and fetched again. Fetching builds a
 * DataSource.Factory that reads through the download cache, loads the manifest for the source type
 * to find a DRM Format, and stores the key request result.
 */
package player.offline

import android.content.Context
import android.net.Uri
import downloads.OffThreadDownloadHelper
import downloads.SourceFactory
import downloads.dataFile
import downloads.drmFile
import downloads.trackDataFile
import downloads.toResolverFunction
import app.playerapi.DrmLicenseClient
import app.errors.InfoHandler
import app.errors.OfflineWarningCallback
import app.errors.SourceWarningCallback
import app.hls.toMediaItem
import app.hls.createComponentFactory
import app.network.DataSourceFactory
import app.offline.CacheRegistry
import app.source5.OfflineSource
import app.tracks.TrackStateStore
import com.bitmovin.media3.datasource.cache.Cache
import com.bitmovin.media3.exoplayer.drm.DrmSession
import com.bitmovin.media3.exoplayer.hls.HlsMediaSource
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifestParser
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import dash.manifest.BitmovinDashManifestParser as DashManifestParser
import file.source.DrmLicenseSession
import file.source.FileThumbnailFactory
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.dash.DashUtil
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest

/**
 * Each instance handles one content item; streamKeys selects the downloaded tracks the license is
 * fetched for, and removeOffline decides whether an item with no stored track states loses its
 * license.
 */
class LicenseUpdateTask(
    private val offlineContent: OfflineSource,
    private val userAgent: String,
    private val removeOffline: Boolean = true,
    private val streamKeys: List<StreamKey>? = null,
    private val sourceWarningCallback: SourceWarningCallback,
    private val sourceInfoCallback: InfoHandler,
    private val offlineWarningCallback: OfflineWarningCallback,
    private val context: Context
) : Runnable {
    /**
     * When this is null, run still updates the license, but the result is dropped and exceptions
     * are only printed.
     */
    var callback: LicenseUpdateCallback? = null

    /**
     * Updates a DRM license for an offline content. This method tries to refresh the license if it is renewable and tries to re-acquire in any other case.
     * Furthermore, the offline license is removed if there is no longer a corresponding download state.
     *
     * @return Returns true if the license was updated, false otherwise.
     */
    fun updateLicense(): Boolean {
        // On HLS, only stream keys of group 0 are treated as variant keys; if none is
        // given the license is left alone.
        if (offlineContent.sourceConfig.type == SourceType.Hls && streamKeys != null) {
            // If none of the specified stream keys was for the Hls variant, we can skip
            // the license update
            val variantCount = streamKeys.count { it.groupIndex == 0 }
            // Example: keys with group indexes [1, 2] give variantCount 0 and the update is
            // skipped, while [0, 1] proceeds; a null key list bypasses this check entirely.
            if (variantCount == 0) {
                sourceInfoCallback.onInfo("Skipping license update for non variant HLS track.")
                return false
            }
        }

        val drmConfig = offlineContent.sourceConfig.drmConfig ?: return false

        // Only Widevine configurations are handled; any other DRM scheme returns false without
        // touching stored data.
        if (drmConfig.uuid != WidevineConfig.UUID) {
            return false
        }

        // The track states read from the content's track data file stand for its download state;
        // an empty result takes the removal branch below.
        val trackStore = TrackStateStore(offlineContent.trackDataFile)
        val tracks = trackStore.load(*SourceFactory.sourceFactories)

        val drmMetaData = FileThumbnailFactory.create(offlineContent.drmFile)
        // The result may be null or an empty array when no license was stored.
        val offlineLicense = drmMetaData.loadLicense()

        // There is no longer a corresponding download state for this offline content -> just remove the license.
        if (removeOffline && tracks.isEmpty()) {
            sourceInfoCallback.onInfo("Removing offline license")
            drmMetaData.removeLicense()
            // Reports true whenever loadLicense returned a non-null value, even an empty one, and
            // false when there was nothing to remove.
            return offlineLicense != null
        }


        // The cache is opened lazily, so the early exits and the renewal branch never open it;
        // only the two acquireLicense calls read cache.value.
        val cache = lazy {
            CacheRegistry.getCache(
                offlineContent.dataFile,
                context
            )
        }

        // An empty license array is treated like a missing one and goes straight to acquisition.
        return if (offlineLicense != null && offlineLicense.isNotEmpty()) {
            // If license expired or violates license duration, force removal into re-acquiring the license
            val licenseAvailability = DrmLicenseClient.extractKeys(
                offlineLicense,
                drmConfig.licenseUrl,
                userAgent
            )
            // The first and second values of the pair extracted from the stored license are read
            // as remaining duration and renewal value, and both are compared against
            // Long.MAX_VALUE below.
            val remainingDuration = OfflineHelpers.pairFirst(licenseAvailability)
            val renewalDate = OfflineHelpers.pairSecond(licenseAvailability)

            // Skip license update if there is still sufficient time remaining
            if (remainingDuration == Long.MAX_VALUE && renewalDate == Long.MAX_VALUE) {
                // The skip happens only when both values equal Long.MAX_VALUE; a finite value in
                // either one leads to renewal or re-acquisition.
                sourceInfoCallback.onInfo("Skip license update because of enough remaining license duration")
                false
            } else if (drmConfig.isLicenseRenewable) {
                // Renewable licenses are restored in place and reported as updated, without
                // loading a manifest or opening the cache; an exception from restoreLicense
                // propagates to run.
                sourceInfoCallback.onInfo("Renew existing DRM license")

                // Just renew the license
                DrmLicenseClient.restoreLicense(
                    offlineLicense,
                    drmConfig,
                    userAgent,
                    sourceWarningCallback
                )
                true
            } else {
                // Only DrmSessionException is caught, so a failed release still leads to
                // re-acquisition, while any other exception aborts the update.
                try {
                    sourceInfoCallback.onInfo("Release DRM license")
                    // Release the existing license
                    DrmLicenseClient.releaseLicense(
                        offlineLicense,
                        drmConfig,
                        userAgent,
                        sourceWarningCallback
                    )
                } catch (drmSessionException: DrmSession.DrmSessionException) {
                    // Report the failed release and continue with acquiring a new license
                    OfflineHelpers.logger.warn(DrmLicenseClient.RELEASE_LICENSE_ERROR, drmSessionException)
                    // The warning carries the release error text plus the exception message and
                    // goes to the offline warning callback in addition to the logger.
                    offlineWarningCallback.onWarning(
                        OfflineWarningCode.DrmLicenseReleaseFailed,
                        "${DrmLicenseClient.RELEASE_LICENSE_ERROR} Reason: ${drmSessionException.message}"
                    )
                    drmSessionException.printStackTrace()
                }

                // Whatever the release outcome, a new license is fetched next, and the success of
                // that fetch becomes the return value.
                sourceInfoCallback.onInfo("Refetch DRM license")
                // License cannot be refreshed/renewed, need to acquire new one
                acquireLicense(
                    drmConfig,
                    drmMetaData,
                    streamKeys,
                    createDataSourceFactory(cache.value, offlineContent.callback)
                )
            }
        } else {
            // There is no license stored for the corresponding download
            acquireLicense(
                drmConfig,
                drmMetaData,
                streamKeys,
                createDataSourceFactory(cache.value, offlineContent.callback)
            )
        }
    }

    /**
     * Runs the whole update on the calling thread; any Exception, including manifest or network
     * failures, is reported through onError instead of escaping the Runnable.
     */
    override fun run() {
        try {
            val updated = updateLicense()
            // The value passed as renewed is the updateLicense result, so false means nothing
            // changed, not a failure.
            callback?.onSuccess(offlineContent.contentId, updated)
        } catch (ex: Exception) {
            ex.printStackTrace()
            callback?.onError(offlineContent.contentId, ex)
        }
    }

    /**
     * Returns false when no DRM Format can be built for the source type or when getKeyRequest
     * yields null; only a successful request reaches storeLicense.
     */
    private fun acquireLicense(
        drmConfig: DrmConfig,
        drmMetaData: DrmLicenseSession,
        streamKeys: List<StreamKey>?,
        factory: DataSource.Factory
    ): Boolean {
        // Only the first stream key is used; a null or empty list gives null, which DASH turns
        // into a scan of the first period and HLS into a media item without stream keys.
        val keyToFetch = when {
            streamKeys != null -> streamKeys.firstOrNull()
            else -> null
        }

        // Acquire a new license for the download
        val mediaSource = createSourceForType(
            offlineContent.sourceConfig,
            keyToFetch,
            factory
        ) ?: return false

        // The fetched license replaces the stored one; a format without Widevine data fetches none.
        val offlineLicense = DrmLicenseClient.getKeyRequest(
            mediaSource, drmConfig, userAgent, sourceWarningCallback
        ) ?: return false

        drmMetaData.storeLicense(offlineLicense)
        return true
    }

    /**
     * Picks the manifest loader for DASH, HLS or Smooth Streaming and extracts a Format carrying
     * DRM data; every other source type returns null, which makes acquireLicense return false.
     */
    private fun createSourceForType(
        sourceConfig: SourceConfig,
        streamKey: StreamKey?,
        factory: DataSource.Factory
    ): Format? {
        return when (sourceConfig.type) {
            SourceType.Dash -> {
                resolveSource(
                    loadManifest(sourceConfig, factory), streamKey, factory
                )
            }

            SourceType.Hls -> {
                // For HLS, a download helper is prepared with the media item, and the DRM format
                // is taken from the helper's prepared data.
                doWithOffThreadDownloadHelper(
                    sourceConfig,
                    streamKey?.let { listOf(it) },
                    factory
                ) { downloadHelper ->
                    if (downloadHelper.waitForPrepare(5.0)) {
                        // When preparation finishes within the wait, the inner helper supplies the
                        // DRM format; a null inner helper also yields null.
                        downloadHelper.getDownloadHelper()?.let {
                            OfflineHelpers.getDrmFormat(
                                it
                            )
                        }
                    } else {
                        // A preparation that does not finish in time is logged and reported as a
                        // general source warning, and the null result makes acquireLicense return
                        // false.
                        OfflineHelpers.logger.error("Failed to fetch asset data for DRM download")
                        sourceWarningCallback.onSourceWarning(
                            SourceWarningCode.General,
                            "Failed to fetch asset data for DRM download"
                        )
                        null
                    }
                }
            }

            SourceType.Smooth -> {
                // Smooth Streaming ignores the stream key; the DRM format comes from the parsed
                // manifest alone.
                OfflineHelpers.getSmoothDrmFormat(
                    loadSmoothManifest(sourceConfig, factory)
                )
            }

            else -> {
                return null
            }
        }
    }

    /**
     * Loads and parses the manifest synchronously from the source URL through the given factory,
     * so a read or parse failure throws on the calling thread.
     */
    private fun loadSmoothManifest(
        sourceConfig: SourceConfig,
        factory: DataSource.Factory
    ): com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifest {
        return com.bitmovin.media3.exoplayer.upstream.ParsingLoadable.load(
            factory.createDataSource(),
            SsManifestParser(),
            Uri.parse(sourceConfig.url),
            4
        )
    }

    /**
     * With a stream key, the format of that one representation is loaded; without one, the first
     * period is scanned for a format carrying DRM init data.
     */
    private fun resolveSource(
        dashManifest: DashManifest,
        streamKey: StreamKey?,
        factory: DataSource.Factory
    ): Format? {
        return when {
            streamKey != null -> {
                resolveMediaSource(
                    dashManifest,
                    streamKey,
                    factory
                )
            }

            else -> {
                DashUtil.loadFormatWithDrmInitData(
                    factory.createDataSource(),
                    dashManifest.getPeriod(0)
                )
            }
        }
    }

    private fun resolveMediaSource(
        dashManifest: DashManifest,
        streamKey: StreamKey,
        factory: DataSource.Factory
    ): Format? {
        // The representation matching the stream key supplies both the track type and the
        // initialization data that the sample format is read from.
        val streamPeriod = OfflineHelpers.findRepresentation(dashManifest, streamKey)
        val licenseMediaSource = DashUtil.loadSampleFormat(
            factory.createDataSource(),
            OfflineHelpers.getTrackType(
                dashManifest,
                streamKey
            ),
            streamPeriod
        )

        // If a sample format was read, the manifest's format information is merged into it; if
        // loading returned null, the manifest format is used as it is.
        return licenseMediaSource?.withManifestFormatInfo(streamPeriod.format) ?: streamPeriod.format
    }

    /**
     * Parses the DASH manifest with a parser that receives the source warning callback, reads
     * through the same factory, and throws on failure like loadSmoothManifest.
     */
    private fun loadManifest(sourceConfig: SourceConfig, factory: DataSource.Factory): DashManifest {
        return com.bitmovin.media3.exoplayer.upstream.ParsingLoadable.load(
            factory.createDataSource(),
            DashManifestParser(sourceWarningCallback),
            Uri.parse(sourceConfig.url),
            4
        )
    }


    /**
     * Runs block while the prepared session is open; use closes the session when block returns, so
     * block must finish all work with the helper before returning.
     */
    private fun doWithOffThreadDownloadHelper(
        sourceConfig: SourceConfig,
        streamKeys: List<StreamKey>?,
        factory: DataSource.Factory,
        block: (OffThreadDownloadHelper) -> Format?
    ): Format? {
        val mediaItem = sourceConfig.toMediaItem(streamKeys, PlayerConfig())

        // Chunkless preparation is disabled, so preparation loads media segments to determine
        // track formats instead of relying only on playlist attributes.
        createComponentFactory().createSessionFactory().use { downloadHelper ->
            downloadHelper.prepare(
                mediaItem,
                HlsMediaSource.Factory(com.bitmovin.media3.exoplayer.hls.DefaultHlsDataSourceFactory(factory)).setAllowChunklessPreparation(false)
                    .createMediaSource(mediaItem)
            )
            return block.invoke(downloadHelper)
        }
    }

    /**
     * Network reads use DataSourceFactory with the user agent; when a cache exists, reads are
     * wrapped in a CacheDataSource, so downloaded data is served from the cache and misses go
     * upstream.
     */
    private fun createDataSourceFactory(
        cache: Cache?, callback: ResourceIdentifierCallback?
    ): DataSource.Factory {
        val upstreamFactory: DataSource.Factory =
            DataSourceFactory(userAgent, null, sourceWarningCallback)

        return if (cache != null) {
            val cacheFactory = com.bitmovin.media3.datasource.cache.CacheDataSource.Factory()
            cacheFactory.setCache(cache)
            cacheFactory.setUpstreamDataSourceFactory(upstreamFactory)

            if (callback != null) {
                // Cache lookups then use keys derived from the content's resource identifier
                // callback; without a callback, the CacheDataSource default key factory applies.
                cacheFactory.setCacheKeyFactory(callback.toResolverFunction())
            }
            cacheFactory
        } else {
            upstreamFactory
        }
    }

    /**
     * Receives one call per run: onSuccess with the updateLicense result, or onError with the
     * exception that aborted it.
     */
    interface LicenseUpdateCallback {
        fun onSuccess(contentId: String, renewed: Boolean)

        fun onError(contentId: String, ex: Exception)
    }
}
