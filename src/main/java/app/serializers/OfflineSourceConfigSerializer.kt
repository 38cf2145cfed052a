/*
 * The descriptor is borrowed from the surrogate's generated serializer, so formats see the same
 * shape this serializer writes and reads. Serialization copies the config's properties into an
 * OfflineSourceConfig2, turning the two File values into path strings, and hands it to that
 * serializer. Deserialization reverses this. It decodes the surrogate, obtains url and type from
 * SourceResolver.toSource, and rebuilds the config from url, type, drmId, the two Files and the
 * offline flag.
 */
package app.serializers

import com.bitmovin.player.api.offline.OfflineSourceConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.io.File

/**
 * Encodes an OfflineSourceConfig through the OfflineSourceConfig2 surrogate, which stores the
 * cache directory and the track state file as paths.
 */
object OfflineSourceConfigSerializer : KSerializer<OfflineSourceConfig> {
  override val descriptor = OfflineSourceConfig2.serializer().descriptor

  override fun serialize(encoder: Encoder, value: OfflineSourceConfig) {
    // Inside with(value), the bare options refers to value.options, like the explicit value.*
    // reads.
    val w = with(value){
      OfflineSourceConfig2(
        url = value.url,
        type = value.type,
        title = value.title,
        description = value.description,
        posterSource = value.posterSource,
        isPosterPersistent = value.isPosterPersistent,
        options = options,
        subtitleTracks = value.subtitleTracks,
        thumbnailTrack = value.thumbnailTrack,
        drmConfig = value.drmConfig,
        vrConfig = value.vrConfig,
        videoCodecPriority = value.videoCodecPriority,
        audioCodecPriority = value.audioCodecPriority,
        metadata = value.metadata,
        drmId = value.drmId,
        cacheDirectory = value.cacheDirectory.path,
        trackStateFile = value.trackStateFile.path,
        restrictToOffline = value.isRestrictToOffline
      )
    }

    encoder.encodeSerializableValue(OfflineSourceConfig2.serializer(), w)
  }

  override fun deserialize(decoder: Decoder): OfflineSourceConfig {
    val w = decoder.decodeSerializableValue(OfflineSourceConfig2.serializer())
    // toSource returns a pair that is read as (url, type).
    val q = SourceResolver.toSource(w)
    val url = q.first
    val type = q.second
    val drmId = w.drmId
    // A surrogate without cacheDirectory makes decoding fail here with a NullPointerException, and
    // trackStateFile below follows the same rule.
    val fileDirPath = w.cacheDirectory!!
    val fileDir = File(fileDirPath)
    val statefileFilePath = w.trackStateFile!!
    val statefileFile = File(statefileFilePath)
    val restrictToOffline = w.restrictToOffline

    // The config is built from only these six values, so this is all the decoded surrogate
    // contributes.
    return OfflineSourceConfig(url, type, drmId, fileDir, statefileFile, restrictToOffline)
  }
}
