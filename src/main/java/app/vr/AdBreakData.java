/*
 * Adds nothing: its static methods are ViewingDirectionUtil's, and the private constructor blocks
 * instances.
 */
package app.vr;

/**
 * The viewing-direction arithmetic under the name the direction controller and the manual
 * orientation provider call it by.
 */
public final class AdBreakData extends ViewingDirectionUtil {
    private AdBreakData() {}
}
