/*
 * Extends the library's HTTP DRM callback so that a pluggable preparer can rewrite each key
 * request body and its response.
 */
package app.drm2

import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.media3.exoplayer.drm.ExoMediaDrm
import com.bitmovin.media3.exoplayer.drm.HttpMediaDrmCallback
import java.util.UUID

/**
 * The licence server's callback: key requests go to the licence URL through the given network data
 * sources with the set headers; a request preparer may change the message before and the licence after.
 */
internal class HttpLicenseCallback(licenseUrl: String?, dataSourceFactory: HttpDataSource.Factory) :
    HttpMediaDrmCallback(licenseUrl, dataSourceFactory) {

    interface RequestPreparer {
        fun prepareMessage(data: ByteArray): ByteArray

        fun prepareLicense(data: ByteArray): ByteArray
    }

    private var requestPreparer: RequestPreparer? = null

    fun setHeader(name: String, value: String) = setKeyRequestProperty(name, value)

    fun setRequestPreparer(requestPreparer: RequestPreparer?) {
        this.requestPreparer = requestPreparer
    }

    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
        // With no preparer the request goes to the superclass untouched; setRequestPreparer(null)
        // restores this.
        val preparer = requestPreparer ?: return super.executeKeyRequest(uuid, request)
        val prepared = ExoMediaDrm.KeyRequest(preparer.prepareMessage(request.data), request.licenseServerUrl)
        // Order: prepareMessage runs before the network call, keeping the request's own licence
        // server URL, and prepareLicense runs only on a returned response; an exception from the
        // request skips it.
        return preparer.prepareLicense(super.executeKeyRequest(uuid, prepared))
    }
}
