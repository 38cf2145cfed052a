package app.vr

/** The VR viewer's state; nothing reads or sets it yet. */
class ViewerState
