/*
 * Models a source's DRM settings as Parcelable configs, plus the data and requests used when
 * fetching licences. DrmConfig owns the shared fields and writes them. WidevineConfig appends its
 * security level after those fields, while ClearKeyConfig writes its entries before them. Each
 * CREATOR reads in that same order and uses readCommon for the shared part. DrmData wraps raw DRM
 * bytes and compares them by content, and DrmRequest is an HttpRequest that also carries its
 * DrmData.
 */
package com.bitmovin.player.api.drm

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.parcelCreator
import java.util.UUID

/** DRM of a source: where to get licences and with which headers. */
abstract class DrmConfig(val licenseUrl: String?) : Parcelable {
    /**
     * Null means no extra headers. The map is mutable, so headers can be added after the config is
     * built.
     */
    var httpHeaders: MutableMap<String, String>? = null
    var isLicenseRenewable: Boolean = true
    /**
     * This field is private and is reached only through the Java-style getter and setter below.
     */
    private var keepDrmSessionsAlive: Boolean = false
    abstract val uuid: UUID

    /**
     * Requires the same runtime class, so a Widevine config and a ClearKey config never compare
     * equal. keepDrmSessionsAlive and subclass fields such as preferredSecurityLevel are not
     * compared.
     */
    override fun equals(other: Any?) = other is DrmConfig && other.javaClass == javaClass && other.licenseUrl == licenseUrl &&
        other.httpHeaders == httpHeaders && other.isLicenseRenewable == isLicenseRenewable
    /**
     * Hashes only fields that equals compares, so equal configs keep equal hashes.
     */
    override fun hashCode() = (licenseUrl?.hashCode() ?: 0) * 31 + (httpHeaders?.hashCode() ?: 0)

    /** Whether sources with an equal DRM config share one session manager and its sessions. */
    fun shouldKeepDrmSessionsAlive() = keepDrmSessionsAlive

    fun setKeepDrmSessionsAlive(keepDrmSessionsAlive: Boolean) {
        this.keepDrmSessionsAlive = keepDrmSessionsAlive
    }

    override fun describeContents() = 0

    /** The licence URL, then what [readCommon] reads back; a subclass's own fields follow. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(licenseUrl)
        dest.writeValue(httpHeaders)
        // Booleans are written as the ints 1 or 0, and readCommon reads any non-zero value as
        // true.
        dest.writeInt(if (isLicenseRenewable) 1 else 0)
        dest.writeInt(if (keepDrmSessionsAlive) 1 else 0)
    }

    /**
     * readCommon reads everything after the licence URL, because the CREATOR reads the URL first
     * to pass it to the constructor. readValue returns Any?, so the header map needs an unchecked
     * cast.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun readCommon(parcel: Parcel) {
        httpHeaders = parcel.readValue(null) as MutableMap<String, String>?
        isLicenseRenewable = parcel.readInt() != 0
        keepDrmSessionsAlive = parcel.readInt() != 0
    }
}

class WidevineConfig(licenseUrl: String?) : DrmConfig(licenseUrl) {
    var preferredSecurityLevel: String? = null
    var prepareMessageCallback: PrepareMessageCallback? = null
    var prepareLicenseCallback: PrepareLicenseCallback? = null
    /**
     * Every instance returns the same UUID, taken from the companion.
     */
    override val uuid: UUID get() = UUID

    /** The prepare callbacks are functions and are not parcelled (a licence payload carries them on its own). */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The shared fields must come first, because CREATOR reads the licence URL for the
        // constructor, then calls readCommon, then reads the security level.
        super.writeToParcel(dest, flags)
        dest.writeString(preferredSecurityLevel)
    }

    companion object {
        @JvmField
        val UUID: UUID = java.util.UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)

        /**
         * Reads the licence URL, the shared fields and then preferredSecurityLevel; both prepare
         * callbacks come back null.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WidevineConfig> = parcelCreator { p ->
            WidevineConfig(p.readString()).apply { readCommon(p); preferredSecurityLevel = p.readString() }
        }
    }
}

/** Changes a licence request body before it is sent. */
fun interface PrepareMessageCallback {
    fun prepareMessage(message: ByteArray): ByteArray
}

/** Changes a licence response before the CDM gets it. */
fun interface PrepareLicenseCallback {
    fun prepareLicense(license: ByteArray): ByteArray
}

/** ClearKey DRM with its keys given up front. */
class ClearKeyConfig(vararg val entries: ClearKeyConfigEntry) : DrmConfig(null) {
    /**
     * super.equals already checks the class and the shared fields; the entries array still needs
     * contentEquals.
     */
    override fun equals(other: Any?) = super.equals(other) && other is ClearKeyConfig && other.entries.contentEquals(entries)
    /**
     * Hashes only the entries, which equals compares.
     */
    override fun hashCode() = entries.contentHashCode()
    override val uuid: UUID get() = UUID

    /** The entries come first, as the config is built from them. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The entries go before the shared fields so that CREATOR can build the config from them
        // first. Each entry writes its key and then its kid, which may be null.
        dest.writeInt(entries.size)
        entries.forEach { dest.writeString(it.key); dest.writeString(it.kid) }
        super.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val UUID: UUID = java.util.UUID(-0x1d8e62a7567a4c37L, 0x781ab030af78d30eL)

        /**
         * Reads the entry count and the key–kid pairs, skips the null licence URL with a bare
         * readString, then calls readCommon. For example, one entry reads as int 1, key, kid, then
         * the null URL, the headers and two ints.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ClearKeyConfig> = parcelCreator { p ->
            ClearKeyConfig(*Array(p.readInt()) { ClearKeyConfigEntry(p.readString()!!, p.readString()) }).apply { p.readString(); readCommon(p) }
        }
    }
}

/**
 * kid is optional and is parcelled as a null string when absent.
 */
data class ClearKeyConfigEntry(val key: String, val kid: String? = null)

/** DRM data found in a manifest or media, e.g. a PSSH box. */
data class DrmData(val data: ByteArray, val type: Type) {
    enum class Type { PsshBox }
    /**
     * ByteArray compares by identity by default, so equals and hashCode use the array's content
     * instead.
     */
    override fun equals(other: Any?) = other is DrmData && other.type == type && other.data.contentEquals(data)
    override fun hashCode() = data.contentHashCode() * 31 + type.hashCode()
}

/** A license or key request carrying the DRM data it was made for. */
class DrmRequest(
    val drmData: DrmData,
    url: String,
    headers: Map<String, String>?,
    body: ByteArray?,
    method: String,
) : HttpRequest(url, headers, body, method)
