// Stand-in for the analytics collector's player state machine (not served); the player only holds it.
package com.bitmovin.analytics.statemachine;

public class StateMachine {
}
