// Stand-in for Google Cast's MediaQueue: the receiver's queue of a session.
package com.google.android.gms.cast.framework.media;

public class MediaQueue {
}
