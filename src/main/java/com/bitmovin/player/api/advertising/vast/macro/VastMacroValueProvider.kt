package com.bitmovin.player.api.advertising.vast.macro

/** The app's values for the macros of VAST tags and pixels. */
interface VastMacroValueProvider
