/*
 * Completion callback whose default failure handler rethrows the error wrapped unchecked.
 */
package app.recording;

public interface RecordingCallback {

	void onDone();

	default void onFailure(Throwable error) {
		throw new RuntimeException(error);
	}
}
