/*
 * Three display choices: plain text, a percentage or a value.
 */
package unnamed;

public enum DisplayMode {
    TEXT,
    PERCENT,
    VALUE
}
