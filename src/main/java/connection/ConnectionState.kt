package connection

/** State of the connection to a remote (cast) device. */
enum class ConnectionState { Disconnected, Connecting, Connected, Disconnecting }
