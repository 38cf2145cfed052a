package connection

/**
 * This is still true during teardown, while the connection exists.
 */
internal fun ConnectionState.isConnectedOrDisconnecting(): Boolean =
    this == ConnectionState.Connected || this == ConnectionState.Disconnecting

internal fun ConnectionState.isConnectedOrConnecting(): Boolean =
    this == ConnectionState.Connected || this == ConnectionState.Connecting
