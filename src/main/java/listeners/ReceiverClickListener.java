/*
 * One click handler whose action is fixed by kind at construction, and every kind acts on the same
 * fragment.
 */
package listeners;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.evnovio.recorder.ui.fragments.ReceiverPrepareFragment;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.mymedia.recorder.R;

import app.connection.ConnectionParameters;
import app.media.internal.DispatchCallback;
import app.recorder.listeners.ReceiverPrepareHandler;
import connection.ConnectionFactory;
import sharing.ShareLinkEvent;

/**
 * Transmitter list clicks: 0 goes back, 1 invites a transmitter into a new room (shares the link and
 * waits in that room on the receiver screen), 2 makes this device the transmitter.
 */
public final class ReceiverClickListener implements View.OnClickListener {
    public final ReceiverPrepareFragment fragment;
    public final int kind;

    public ReceiverClickListener(ReceiverPrepareFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ReceiverPrepareFragment f = fragment;
        switch (kind) {
            case 0:
                f.stopAndNavigateBack();
                return;
            case 1: {
                // Each click makes a fresh room. Its roomId goes into both the invite link and the
                // navigation arguments, so the shared link and the receiver screen name the same
                // room. For room id abc, the link is the base link followed by
                // ?invite=transmitter&room=abc.
                ConnectionParameters room = ConnectionFactory.createDefault();
                Uri link = Uri.parse(f.getString(R.string.dynamic_link_base_link) + "?invite=transmitter&room=" + room.roomId);
                ReceiverPrepareHandler share = new ReceiverPrepareHandler(f, 2);
                // The short link is built asynchronously, and both listeners run on the main
                // thread. On success the short link is wrapped in a ShareLinkEvent and handed to
                // the handler of kind 2; on failure the task goes to DispatchCallback of kind 25.
                FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(link)
                        .setDomainUriPrefix(f.getString(R.string.dynamic_link_prefix_url))
                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(f.requireContext().getPackageName()).build())
                        .buildShortDynamicLink()
                        .addOnSuccessListener(TaskExecutors.MAIN_THREAD, result -> share.invoke(new ShareLinkEvent(result.getShortLink())))
                        .addOnFailureListener(TaskExecutors.MAIN_THREAD, new DispatchCallback(25));
                // Navigation does not wait for the link task. The receiver screen opens at once
                // with the room id under the key room, and sharing happens whenever the task
                // completes.
                Bundle arguments = new Bundle();
                arguments.putString("room", room.roomId);
                NavHostFragment.findNavController(f).navigate(R.id.receiver_fragment, arguments);
                return;
            }
            // Every kind other than 0 and 1 lands here, not only 2. Both view models' sessions are
            // stopped before the transmitter screen opens.
            default:
                f.viewModel.stopSession();
                f.viewModelWebRTC.stopSession();
                NavHostFragment.findNavController(f).navigate(R.id.transmitter_fragment);
        }
    }
}
