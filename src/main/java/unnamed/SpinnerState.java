/*
 * Animation phases of the progress view, switched on by SpinnerHandler.
 */
package unnamed;

public enum SpinnerState {
    IDLE,
    SPINNING,
    END_SPINNING,
    END_SPINNING_START_ANIMATING,
    START_ANIMATING_AFTER_SPINNING,
    ANIMATING;
}
