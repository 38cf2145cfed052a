package com.bitmovin.player.api.deficiency.exception

/** An operation that the current state doesn't allow. */
class IllegalOperationException(message: String?) : Exception(message)

/** Thrown when an action needs the network and the device has none. */
class NoConnectionException(message: String?) : Exception(message)

/** Thrown when a playlist without sources is loaded. */
class EmptyPlaylistException : Exception()
