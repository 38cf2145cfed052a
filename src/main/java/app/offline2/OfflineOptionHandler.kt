/*
 * Handles the offline download of a single MP4 video option on top of the shared download manager,
 * alongside WebVTT subtitle downloads. getTracks and getTracksToRemove turn the chosen option
 * action into download requests or cache keys. Both are keyed by stream key (0, 0, 0), so a
 * download and its removal address the same cache entry. Progress comes back through updateStorage
 * and removeDownloadState, which route by MIME type: MP4 updates the private optionState, and
 * WebVTT goes to updateStateFromDownload or resetToNotDownloaded. getOptions reports optionState
 * and requires the handler to be prepared first.
 */
package app.offline2

import android.content.Context
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.exoplayer.offline.Download as DownloadState
import app.errors.SourceWarningCallback
import app.hls.StreamFormat
import app.hls.SubtitleUtils.equalsNullSafe
import app.offline.OfflineDownloadManager
import app.offline.createPlaceholderTrack
import app.offline.getVideoOptionAction
import app.offline.nextState
import app.offline.stateFromCode
import app.source5.OfflineSource
import app.tracks.TrackState
import downloads.encodeLicenseRequest
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.offline.DownloadHelper
import com.bitmovin.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import offline.DownloadHelpers

class OfflineOptionHandler(offlineContent: OfflineSource,
                           userAgent: String,
                           context: Context,
                           warningCallback: SourceWarningCallback
) : OfflineDownloadManager(offlineContent, userAgent, context, StreamFormat.Video.Mp4.mimeType, warningCallback)
{
    /**
     * Holds the state of the one video option; the inherited state is forced to NotDownloaded
     * whenever an MP4 download changes, so the option's progress is read from this field.
     */
    private var optionState: OfflineOptionEntryState = OfflineOptionEntryState.NotDownloaded
    
    override fun removeDownloadState(download: DownloadState)
    {
        super.removeDownloadState(download)
        
        when
        {
            // Only MP4 and WebVTT removals change state here; any other MIME type only goes
            // through the base-class removal.
            equalsNullSafe(download.request.mimeType, StreamFormat.Video.Mp4.mimeType) -> {
                state = OfflineOptionEntryState.NotDownloaded
                optionState = OfflineOptionEntryState.NotDownloaded
            }
            
            equalsNullSafe(download.request.mimeType, StreamFormat.TextFormat.WebVtt.mimeType) -> {
                resetToNotDownloaded()
            }
        }
    }
    
    override fun prepareDownload()
    {
        // Only resets the option state; loadTrackStates or updateStorage set it again later.
        optionState = OfflineOptionEntryState.NotDownloaded
    }
    
    override fun getTracks(options: OfflineContentOptions): List<DownloadRequest>
    {
        val list = ArrayList(super.getTracks(options))
        
        // Encoded license data is attached as the request's custom data, so it travels with the
        // stored download.
        val drmData = getOfflineContent().encodeLicenseRequest()
        
        when (val action = getVideoOptionAction(options))
        {
            OfflineOptionEntryAction.Download -> {
                // This cache key must match the one getTracksToRemove builds, or a later delete
                // would not reach this download.
                val trackRequest = DownloadRequest.Builder(getStreamCacheKey(StreamKey(0, 0, 0)), getUri())
                        .setMimeType(StreamFormat.Video.Mp4.mimeType)
                        .setData(drmData)
                        .build()
                
                list.add(trackRequest)
            }
        
            // Deletion is handled by getTracksToRemove, and a missing action adds nothing.
            OfflineOptionEntryAction.Delete -> { }
            
            null -> { }
        }
        
        return list
    }
    
    override fun getTracksToRemove(options: OfflineContentOptions): List<String>
    {
        val list = ArrayList(super.getTracksToRemove(options))
        
        when (val action = getVideoOptionAction(options))
        {
            OfflineOptionEntryAction.Delete -> {
                list.add(getStreamCacheKey(StreamKey(0, 0, 0)))
            }
            
            OfflineOptionEntryAction.Download -> { }
            
            null -> { }
        }
        
        return list
    }
    
    override fun getOptions(): OfflineContentOptions
    {
        if (! isPrepared)
        {
            // error throws IllegalStateException, so callers must prepare before asking for
            // options.
            error("DownloadHandler not prepared")
        }
        
        return createPlaceholderTrack(optionState, getThumbnailMetadata())
    }
    
    override fun createDownloadHelper(dataSourceFactory: DataSource.Factory,
                                      context: Context
    ): DownloadHelper
    {
        return DownloadHelpers.createDownloadHelper(getUri(), getDownloadType(), context)
    }
    
    override fun loadTrackStates(trackStates: Array<TrackState>)
    {
        // Tracks that updateStateFromTrack does not handle set optionState from their stored code;
        // when there are several such tracks, the last one wins.
        for (trackState in trackStates.filterNotNull())
        {
            if (! updateStateFromTrack(trackState))
            {
                optionState = stateFromCode(trackState.stateCode)
            }
        }
    }
    
    override fun updateStorage(download: DownloadState)
    {
        super.updateStorage(download)
        
        val didChange: Boolean
        
        // Other MIME types return after the base update, so they never reach notifyReady.
        when
        {
            equalsNullSafe(download.request.mimeType, StreamFormat.Video.Mp4.mimeType) -> {
                // nextState maps the option's current state and the download's state to a new
                // option state, and didChange is taken before optionState is overwritten.
                val newState = nextState(optionState, download.state)
                
                didChange = newState != optionState
                
                state = OfflineOptionEntryState.NotDownloaded
                optionState = newState
            }
            
            equalsNullSafe(download.request.mimeType, StreamFormat.TextFormat.WebVtt.mimeType) -> {
                didChange = updateStateFromDownload(download)
            }
            
            else -> return
        }
        
        // Listeners are notified only on a real change, and not when the download's state code is
        // 3.
        if (didChange && download.state != 3)
        {
            notifyReady()
        }
    }
}
