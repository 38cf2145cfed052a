package com.bitmovin.player.api.deficiency.exception

/** An operation that the current state doesn't allow. */
class IllegalOperationException(message: String?) : Exception(message)
