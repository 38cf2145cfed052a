/*
 * Serializable holder whose receiverStylesheetUrl is left out of the output whenever it is null.
 */
package app.serializers

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

@Serializable
internal data class RemoteControlConfigSurrogate(
  @EncodeDefault(EncodeDefault.Mode.NEVER) val receiverStylesheetUrl: String? = null
)
