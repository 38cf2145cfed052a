package app.offline2

import android.content.Context
import app.common.StreamKey
import app.download.DownloadState
import app.errors.SourceWarningCallback
import app.hls.MimeTypes
import app.hls.equalsNullSafe
import app.offline.OfflineDownloadManager
import app.offline.createPlaceholderTrack
import app.offline.getVideoOptionAction
import app.offline.nextState
import app.offline.stateFromCode
import app.source5.OfflineSource
import app.track.TrackState
import app.drm.encodeLicenseRequest
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.offline.DownloadHelper
import com.bitmovin.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import offline.DownloadHelpers

/**
 * Handles the single video option entry of an offline source; the base manager is set up with the
 * MP4 mime type, and WebVTT downloads are handled beside it.
 */
class OfflineOptionHandler(offlineContent: OfflineSource,
                           userAgent: String,
                           context: Context,
                           warningCallback: SourceWarningCallback
) : OfflineDownloadManager(offlineContent, userAgent, context, MimeTypes.Video.Mp4.mimeType, warningCallback)
{
    private var optionState: OfflineOptionEntryState = OfflineOptionEntryState.NotDownloaded
    
    override fun onDownloadRemove(download: DownloadState)
    {
        super.onDownloadRemove(download)
        
        when
        {
            // equalsNullSafe lets a request with no mime type match neither branch, so it gets
            // only the base removal handling.
            equalsNullSafe(download.request.mimeType, MimeTypes.Video.Mp4.mimeType) -> {
                state = OfflineOptionEntryState.NotDownloaded
                optionState = OfflineOptionEntryState.NotDownloaded
            }
            
            // Removing a WebVTT download resets the whole handler, not just the subtitle state.
            equalsNullSafe(download.request.mimeType, MimeTypes.Text.WebVtt.mimeType) -> {
                reset()
            }
        }
    }
    
    override fun prepareDownload()
    {
        optionState = OfflineOptionEntryState.NotDownloaded
    }
    
    override fun getTracks(options: OfflineContentOptions): List<DownloadRequest>
    {
        val list = ArrayList(super.getTracks(options))
        
        // The encoded license request is attached as the request data, so it is stored with the
        // download request.
        val drmData = offlineSource.encodeLicenseRequest()
        
        // A null action means the video option was not touched; only the base manager's requests
        // are returned.
        when (val action = options.getVideoOptionAction())
        {
            OfflineOptionEntryAction.Download -> {
                // The video entry's download id comes from StreamKey(0, 0, 0), the same key
                // getTrackGroups uses for Delete, so a download and its later removal resolve to
                // one id; change both together.
                val trackRequest = DownloadRequest.Builder(getDownloadId(StreamKey(0, 0, 0)), uri)
                        .setMimeType(MimeTypes.Video.Mp4.mimeType)
                        .setData(drmData)
                        .build()
                
                list.add(trackRequest)
            }
        
            OfflineOptionEntryAction.Delete -> { }
            
            null -> { }
        }
        
        return list
    }
    
    override fun getTrackGroups(options: OfflineContentOptions): List<String>
    {
        val list = ArrayList(super.getTrackGroups(options))
        
        when (val action = options.getVideoOptionAction())
        {
            // Delete only lists the video id for removal here; getTracks adds no request for it.
            OfflineOptionEntryAction.Delete -> {
                list.add(getDownloadId(StreamKey(0, 0, 0)))
            }
            
            OfflineOptionEntryAction.Download -> { }
            
            null -> { }
        }
        
        return list
    }
    
    override fun getOptions(): OfflineContentOptions
    {
        // Calling getOptions before preparation throws IllegalStateException instead of returning
        // a placeholder built from unset state.
        if (! isPrepared)
        {
            error("DownloadHandler not prepared")
        }
        
        return createPlaceholderTrack(optionState, thumbnailMetadata)
    }
    
    override fun createDownloadHelper(dataSourceFactory: DataSource.Factory,
                                      context: Context
    ): DownloadHelper
    {
        return DownloadHelpers.createDownloadHelper(uri, downloadType, context)
    }
    
    override fun onTrackStatesLoaded(trackStates: Array<TrackState>)
    {
        for (trackState in trackStates.filterNotNull())
        {
            // Only states that updateStateFromTrack does not take set the video option state from
            // the state code; if several do, the last one wins.
            if (! updateStateFromTrack(trackState))
            {
                optionState = stateFromCode(trackState.stateCode)
            }
        }
    }
    
    override fun onDownloadUpdate(download: DownloadState)
    {
        super.onDownloadUpdate(download)
        
        val didChange: Boolean
        
        when
        {
            equalsNullSafe(download.request.mimeType, MimeTypes.Video.Mp4.mimeType) -> {
                // didChange is taken before optionState is overwritten; comparing after the
                // assignment would always give false and notifyReady would never run.
                val newState = optionState.nextState(download.state)
                
                didChange = newState != optionState
                
                state = OfflineOptionEntryState.NotDownloaded
                optionState = newState
            }
            
            // Other mime types return early without any notification.
            equalsNullSafe(download.request.mimeType, MimeTypes.Text.WebVtt.mimeType) -> {
                didChange = updateStateFromDownload(download)
            }
            
            else -> return
        }
        
        // Listeners are notified only when a state actually changed and the download's state code
        // is not 3.
        if (didChange && download.state != 3)
        {
            notifyReady()
        }
    }
}
