/*
 * Kotlin function object that the receiver preparation fragment uses as a handler for three kinds
 * of events. Device lists rebuild the list adapter and switch the fragment's shown state. An event
 * with ordinal 1 navigates to the receiver fragment. Share-link events open the system share
 * chooser.
 */
package app.recorder.listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.navigation.fragment.NavHostFragment;

import com.evnovio.player.R;
import com.evnovio.recorder.ui.fragments.ReceiverPrepareFragment;

import java.util.Collection;

import app.records.DeviceAdapter;
import app.mideren.NsdEvent;
import sharing.ShareLinkEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One handler serves three sources, chosen by kind: 0 takes a device collection, 1 an
 * NsdEvent, and any other value a ShareLinkEvent.
 */
public final class ReceiverPrepareHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final int kind;
    public final ReceiverPrepareFragment fragment;

    public ReceiverPrepareHandler(ReceiverPrepareFragment fragment, int kind) {
        // super(1) gives Kotlin's Lambda base the arity of this one-argument Function1.
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Collection collection = (Collection) value;
                android.support.v4.media.FragmentWifiReceiverPrepareBinding receiverPrepareBinding = this.fragment.binding;
                // Each update replaces the adapter with a new one over the given collection. The
                // collection must not be null, since isEmpty is called on it: an empty list shows
                // state 0 and one device or more shows state 1.
                receiverPrepareBinding.rvWifiName.setAdapter(new DeviceAdapter(this.fragment, collection));
                if (!collection.isEmpty()) {
                    this.fragment.showState(1);
                    break;
                } else {
                    this.fragment.showState(0);
                    break;
                }
            case 1:
                // A null event, or any ordinal other than 1, is ignored and leaves the screen
                // where it is.
                NsdEvent event = (NsdEvent) value;
                // The event with ordinal 1 (CONNECTED) moves on to the receiver screen
                if (event != null && event.ordinal() == 1) {
                    NavHostFragment.findNavController(this.fragment).navigate(com.mymedia.recorder.R.id.receiver_fragment);
                    break;
                }
                break;
            default:
                ShareLinkEvent linkEvent = (ShareLinkEvent) value;
                Log.d("ReceiverPrepareFragment", String.valueOf(linkEvent.uri));
                Uri uri = linkEvent.uri;
                // The URI is logged even when it is null, but a null URI shares nothing.
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The subject is the app_name string followed by " App", and the body is the
                    // URI as text.
                    intent.putExtra(Intent.EXTRA_SUBJECT, this.fragment.getString(R.string.app_name) + " App");
                    intent.putExtra(Intent.EXTRA_TEXT, uri.toString());
                    // createChooser asks the user to pick a target app each time rather than using
                    // a default handler.
                    this.fragment.startActivity(Intent.createChooser(intent, this.fragment.getString(com.mymedia.recorder.R.string.share_link)));
                    Log.d("ReceiverPrepareFragment", "startActivityForResult: " + intent);
                    break;
                }
                break;
        }
        // Every branch returns the same Unit, whatever the input.
        return unit;
    }
}
