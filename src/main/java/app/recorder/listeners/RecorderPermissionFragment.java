/*
 * Fragment that overrides the permission-result callback and checks only for request code 1111;
 * results with other codes pass through untouched.
 */
package app.recorder.listeners;

public class RecorderPermissionFragment extends androidx.fragment.app.Fragment {
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1111) {
            // The grant results are not acted upon
            for (int result : grantResults) {
            }
        }
    }
}
