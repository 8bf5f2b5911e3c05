/*
 * Serves the receiver fragment in two roles: as the result callback for a multiple-permission
 * request and as a recording completion callback. Neither role keeps any state beyond the fragment
 * reference.
 */
package app.recorder.listeners;

import android.app.Activity;

import androidx.activity.result.ActivityResultCallback;

import com.evnovio.recorder.ui.fragments.ReceiverFragment;

import java.util.Iterator;
import java.util.Map;

import app.recording.RecordingCallback;
import app.mideren.ActionRunnable;

/**
 * onActivityResult receives a map from permission to granted flag and finishes the activity if any permission was
 * denied. onDone hands work to the UI thread.
 */
public final class ReceiverPermissionCallback implements ActivityResultCallback<Map<String, Boolean>>, RecordingCallback {
    public final ReceiverFragment fragment;

    public ReceiverPermissionCallback(ReceiverFragment receiverFragment) {
        this.fragment = receiverFragment;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> permissions) {
        ReceiverFragment receiverFragment = this.fragment;
        g7.d_2.h(receiverFragment, "this$0");
        g7.d_2.h(permissions, "permissions");

        Iterator<Map.Entry<String, Boolean>> iterator = permissions.entrySet().iterator();
        while (iterator.hasNext()) {
            // Every entry is checked, and a denied entry ends the host activity, not just this
            // screen. An empty map finishes nothing.
            if (!iterator.next().getValue()) {
                Activity activity = receiverFragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    @Override // app.recording.RecordingCallback
    public final void onDone() {
        ReceiverFragment receiverFragment = this.fragment;
        g7.d_2.h(receiverFragment, "this$0");
        // Posting through runOnUiThread lets onDone be called from any thread. requireActivity
        // needs the fragment to still be attached.
        receiverFragment.requireActivity().runOnUiThread(new ActionRunnable(receiverFragment, 2));
    }
}
