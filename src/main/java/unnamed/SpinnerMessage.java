/*
 * Message kinds for SpinnerHandler; each ordinal is sent as Message.what, so order matters.
 */
package unnamed;

public enum SpinnerMessage {
    START_SPINNING,
    STOP_SPINNING,
    SET_VALUE,
    SET_VALUE_ANIMATED,
    TICK;
}
