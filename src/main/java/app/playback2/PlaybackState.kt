package app.playback2

/** States of the playback; the moves allowed between them are player.state.canTransition. */
enum class PlaybackState { Initial, Play, Playing, Paused, Stalled, Finished }

/** Why playback is held paused, until it moves on from Paused. */
enum class PlaybackSuppression { TransientAudioFocusLoss, UnsuitableAudioRoute, Unknown }

/** Who started a seek or time shift: the app through the public API, or the player itself. */
enum class Tile { Public, Internal }
