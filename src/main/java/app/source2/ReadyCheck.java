/*
 * Single-method contract that lets a component report whether it is ready.
 */
package app.source2;

public interface ReadyCheck {
    boolean isReady();
}
