package com.bitmovin.player.api

/** The player. */
interface Player
