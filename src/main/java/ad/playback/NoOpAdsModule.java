/*
 * Empty final class that implements MacroExpander and adds no members.
 */
package ad.playback;

public final class NoOpAdsModule implements MacroExpander {
}
