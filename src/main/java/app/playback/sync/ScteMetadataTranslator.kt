package app.playback.sync

import lifecycle.CastDisposable

/** Turns a source's SCTE tags into scheduled metadata; its bundle disposes it. */
interface ScteMetadataTranslator : CastDisposable
