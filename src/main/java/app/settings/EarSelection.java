/*
 * Which ears a setting applies to: left only, right only, or both.
 */
package app.settings;

public enum EarSelection {
    ONLY_LEFT,
    ONLY_RIGHT,
    BOTH
}
