/*
 * Names which stereo side a tone goes to: left, right or both.
 */
package audio2;

public enum Channel {
    LEFT,
    RIGHT,
    BOTH
}
