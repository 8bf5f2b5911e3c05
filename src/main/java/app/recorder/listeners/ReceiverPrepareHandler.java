package app.recorder.listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.evnovio.player.R;
import com.evnovio.recorder.ui.fragments.ReceiverPrepareFragment;

import java.util.Collection;

import app.records.DeviceAdapter;
import app.mideren.NsdEvent;
import sharing.ShareLinkEvent;

/**
 * One handler serves three sources, chosen by switchIndex: 0 takes a device collection, 1 an
 * NsdEvent, and any other value a ShareLinkEvent.
 */
public final class ReceiverPrepareHandler extends b9.h_2 implements a9.l_2 {
    public final int switchIndex;
    public final ReceiverPrepareFragment fragment;

    public ReceiverPrepareHandler(ReceiverPrepareFragment fragment, int i) {
        super(1);
        this.switchIndex = i;
        this.fragment = fragment;
    }

    @Override
    public final Object b(Object obj) {
        s8.h_2 constantHolder = s8.h_2.a;
        switch (this.switchIndex) {
            case 0:
                Collection collection = (Collection) obj;
                android.support.v4.media.d_2 receiverPrepareBinding = this.fragment.binding;
                ((RecyclerView) receiverPrepareBinding.f).setAdapter(new DeviceAdapter(this.fragment, collection));
                // The adapter is replaced on every update. An empty collection shows state 0, and
                // any device shows state 1.
                boolean enabled = collection.isEmpty() ^ true;
                if (enabled) {
                    this.fragment.showState(1);
                    break;
                } else {
                    this.fragment.showState(0);
                    break;
                }
            case 1:
                NsdEvent event = (NsdEvent) obj;
                // The event with ordinal 1 closes this screen
                if (event != null && event.ordinal() == 1) {
                    y0.u_2 navController = j9.u_2.F(this.fragment);
                    navController.i();
                    break;
                }
                break;
            default:
                ShareLinkEvent event2 = (ShareLinkEvent) obj;
                Log.d("ReceiverPrepareFragment", String.valueOf((Object) event2.uri));
                Uri uri = event2.uri;
                // A null uri is only logged, and no share chooser is built.
                if (uri != null) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", this.fragment.r(R.string.app_name) + " App");
                    intent.putExtra("android.intent.extra.TEXT", uri.toString());
                    this.fragment.X(Intent.createChooser(intent, this.fragment.r(com.mymedia.recorder.R.string.share_link)));
                    Log.d("ReceiverPrepareFragment", "startActivityForResult: " + intent);
                    break;
                }
                break;
        }
        // Every branch returns the same constantHolder, whatever the input.
        return constantHolder;
    }
}
