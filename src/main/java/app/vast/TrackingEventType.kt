/*
 * Lists tracking event kinds. Match incoming attributes against value, not the constant name,
 * because the names start with a capital and the values, such as "timeSpentViewing", don't.
 */
package app.vast

/**
 * The event attribute of a Tracking element.
 */
enum class TrackingEventType(val value: String) {
    Mute("mute"),
    Unmute("unmute"),
    Pause("pause"),
    Resume("resume"),
    Rewind("rewind"),
    Skip("skip"),
    Start("start"),
    Progress("progress"),
    TimeSpentViewing("timeSpentViewing"),
    FirstQuartile("firstQuartile"),
    Midpoint("midpoint"),
    ThirdQuartile("thirdQuartile"),
    Complete("complete"),
    OtherAdInteraction("otherAdInteraction"),
    AcceptInvitationLinear("acceptInvitationLinear"),
    CreativeView("creativeView"),
    AdExpand("adExpand"),
    AcceptInvitation("acceptInvitation"),
    AdCollapse("adCollapse"),
    Minimize("minimize"),
    Close("close"),
    OverlayViewDuration("overlayViewDuration"),
}
