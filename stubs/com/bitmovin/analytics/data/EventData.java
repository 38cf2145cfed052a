// Stand-in for the analytics collector's sample record (not served); the player only passes it on.
package com.bitmovin.analytics.data;

public class EventData {
}
