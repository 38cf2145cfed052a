// Stand-in for the analytics collector's ad session data (not served); the player hands none on.
package com.bitmovin.analytics.listeners;

public class AdSessionData {
}
