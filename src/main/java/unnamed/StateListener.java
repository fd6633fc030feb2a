/*
 * Callback SpinnerHandler invokes with the new state on each transition.
 */
package unnamed;

public interface StateListener {
    void onStateChanged(SpinnerState state);
}
