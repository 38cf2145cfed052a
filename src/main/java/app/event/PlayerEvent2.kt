/*
 * Defines the player events sent as private events: one sealed hierarchy whose cases carry a
 * player state, the available audio and subtitle tracks, the available video and audio qualities,
 * or the ids of a remote quality switch. Cases that hold arrays override equality and hashing so
 * that events compare by array contents rather than by array identity. The quality cases have
 * protected constructors and private setters, so their fields can only be assigned inside the
 * declaring class.
 */
package app.event

import app.events.PrivateEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import java.util.Arrays

sealed class PlayerEvent2: PrivateEvent()
{
    /**
     * Carries no data, and every reference is the same instance.
     */
    object Empty: PlayerEvent2()

    data class PlayerState(
        val playerState: player.PlayerState
    ) : PlayerEvent2()
    
    /**
     * A data class compares an Array property by reference, so the overrides below compare element
     * by element instead.
     */
    data class GetAvailableAudio(
            val audioTracks: Array<AudioTrack>
    ): PlayerEvent2()
    {
        override fun equals(other: Any?): Boolean
        {
            if (this === other) return true
            // Exact class match; a data class cannot be subclassed, so this only rejects other
            // event types and null.
            if (javaClass != other?.javaClass) return false
            
            other as GetAvailableAudio
            
            // Arrays.equals checks the length, then each pair of elements with equals, in order.
            if (! Arrays.equals(audioTracks, other.audioTracks)) return false
            
            return true
        }
        
        /**
         * Arrays.hashCode folds the element hashes in order, so equal contents give equal hashes,
         * as equals requires.
         */
        override fun hashCode(): Int = Arrays.hashCode(audioTracks)
    }
    
    /**
     * Same content-based equality as GetAvailableAudio, applied to subtitle tracks.
     */
    data class GetAvailableSubtitles(
            val subtitleTracks: Array<SubtitleTrack>
    ): PlayerEvent2()
    {
        override fun equals(other: Any?): Boolean
        {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            
            other as GetAvailableSubtitles
            
            if (! Arrays.equals(subtitleTracks, other.subtitleTracks)) return false
            
            return true
        }
        
        override fun hashCode(): Int = Arrays.hashCode(subtitleTracks)
    }
    
    class GetAvailableVideoQualities protected constructor()
        : PlayerEvent2()
    {
        /**
         * Null until it is set inside this class; equals, hashCode and toString all accept null,
         * with Arrays.hashCode giving 0 and Arrays.toString giving "null".
         */
        var videoQualities: Array<VideoQuality>? = null
            private set
        
        override fun equals(other: Any?): Boolean
        {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            
            other as GetAvailableVideoQualities
            
            if (! Arrays.equals(videoQualities, other.videoQualities)) return false
            
            return true
        }
        
        override fun hashCode(): Int = Arrays.hashCode(videoQualities)
        
        /**
         * Written out by hand because a plain class has no generated toString; Arrays.toString
         * lists the elements instead of the array's identity.
         */
        override fun toString(): String = "GetAvailableVideoQualities(videoQualities=" + Arrays.toString(videoQualities) + ")"
    }
    
    class RemoteVideoQualityChanged protected constructor(): PlayerEvent2()
    {
        var targetQualityId: String? = null
            private set
        var sourceQualityId: String? = null
            private set
        
        override fun equals(other: Any?): Boolean
        {
            if (this === other) return true
            // Uses an is check rather than an exact class check, so a subclass instance with the
            // same ids also compares equal.
            if (other !is RemoteVideoQualityChanged) return false
            if (targetQualityId != other.targetQualityId) return false
            if (sourceQualityId != other.sourceQualityId) return false
            
            return true
        }
        
        override fun hashCode(): Int
        {
            // Computes target * 31 + source, with a null id counting as 0; for example, a null
            // target and a source of "a" give 0 + 97 = 97.
            val result = (targetQualityId?.hashCode() ?: 0) * 31
            return result + (sourceQualityId?.hashCode() ?: 0)
        }
        
        override fun toString(): String = "RemoteVideoQualityChanged(targetQualityId=" + targetQualityId + ", sourceQualityId=" + sourceQualityId + ")"
    }
    
    class GetAvailableAudioQualities protected constructor(): PlayerEvent2()
    {
        var audioQualities: Array<AudioQuality>? = null
            private set
        
        override fun equals(other: Any?): Boolean
        {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            
            other as GetAvailableAudioQualities
            
            if (! Arrays.equals(audioQualities, other.audioQualities)) return false
            
            return true
        }
        
        override fun hashCode(): Int = Arrays.hashCode(audioQualities)
        
        override fun toString(): String = "GetAvailableAudioQualities(audioQualities=" + Arrays.toString(audioQualities) + ")"
    }

    class RemoteAudioQualityChanged protected constructor(): PlayerEvent2()
    {
        var targetQualityId: String? = null
            private set
        var sourceQualityId: String? = null
            private set
        
        override fun equals(other: Any?): Boolean
        {
            if (this === other) return true
            // This is a separate class from RemoteVideoQualityChanged, so an audio change and a
            // video change with identical ids never compare equal.
            if (other !is RemoteAudioQualityChanged) return false
            if (targetQualityId != other.targetQualityId) return false
            if (sourceQualityId != other.sourceQualityId) return false
            
            return true
        }
        
        override fun hashCode(): Int
        {
            val result = (targetQualityId?.hashCode() ?: 0) * 31
            return result + (sourceQualityId?.hashCode() ?: 0)
        }
        
        override fun toString(): String = "RemoteAudioQualityChanged(targetQualityId=" + targetQualityId + ", sourceQualityId=" + sourceQualityId + ")"
    }

    /** A cast session is ending; the local player takes over again. */
    object CastStopping : PlayerEvent2()
}
