package connection

/**
 * This is still true during teardown, while the connection exists.
 */
internal fun ConnectionState.isConnectedOrDisconnecting(): Boolean =
    this == ConnectionState.Connected || this == ConnectionState.Disconnecting

internal fun ConnectionState.isConnectedOrConnecting(): Boolean =
    this == ConnectionState.Connected || this == ConnectionState.Connecting

/**
 * While a remote device is connected or connecting, local playback is limited: its buffer is not
 * read or changed.
 */
internal fun ConnectionState.isLimited(): Boolean = isConnectedOrConnecting()

internal fun ConnectionState.isDisconnected(): Boolean = this == ConnectionState.Disconnected

/** A remote device plays, or is about to: connected or connecting. */
internal fun ConnectionState.isCasting(): Boolean = isConnectedOrConnecting()

internal val ConnectionState.isConnected: Boolean get() = this == ConnectionState.Connected
