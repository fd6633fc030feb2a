/*
 * Six named anchor spots: top, bottom and the four corners.
 */
package unnamed;

public enum AnchorPosition {
    TOP,
    BOTTOM,
    LEFT_TOP,
    RIGHT_TOP,
    LEFT_BOTTOM,
    RIGHT_BOTTOM
}
