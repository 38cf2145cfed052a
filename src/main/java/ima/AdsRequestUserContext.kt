package ima

/** The context of an IMA ads request: the item it loads and when it was requested. */
typealias AdsRequestUserContext = TimestampedAdItem
