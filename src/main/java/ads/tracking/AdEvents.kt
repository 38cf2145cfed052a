package ads.tracking

import ads.model.AdInfo

/**
 * If `ad` is non-null, constructs an [AdEvent2] branch via [block] and emits it.
 */
internal inline fun AdEventConsumer.dispatchAdEvent(block: (ad: AdInfo) -> AdEvent2?) { ad?.let { ad -> block(ad)?.let(::emitEvent) } }
