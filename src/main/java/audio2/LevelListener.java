/*
 * Callback interface with one method that takes a float level.
 */
package audio2;

public interface LevelListener {
    void onLevelChanged(float level);
}
