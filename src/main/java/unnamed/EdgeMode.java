/*
 * Four cases: no edge, the start, the end, or both.
 */
package unnamed;

public enum EdgeMode {
    NONE,
    START,
    END,
    BOTH
}
