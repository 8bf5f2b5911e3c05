/*
 * Holds the views of the Wi-Fi receiver preparation screen as public final fields, each set once
 * in the constructor. It finds no views itself, so whoever builds it must look up and pass every
 * view, and it adds no behaviour beyond holding them.
 */
package android.support.v4.media;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** View binding of fragment_wifi_receiver_prepare. */
public final class FragmentWifiReceiverPrepareBinding {
    public final ConstraintLayout root;
    public final Button btnBecomeTransmitter;
    public final Button btnInviteTransmitter;
    public final ImageView ivBuiltInMicsBack;
    public final ConstraintLayout layoutNoTransmitters;
    public final RecyclerView rvWifiName;
    public final TextView tvNoTransmitters;
    public final TextView tvReceiversTitle;

    /**
     * Arguments are stored as given, with no null check, so a missing view only shows up where its
     * field is used.
     */
    public FragmentWifiReceiverPrepareBinding(ConstraintLayout root, Button btnBecomeTransmitter,
            Button btnInviteTransmitter, ImageView ivBuiltInMicsBack, ConstraintLayout layoutNoTransmitters,
            RecyclerView rvWifiName, TextView tvNoTransmitters, TextView tvReceiversTitle) {
        this.root = root;
        this.btnBecomeTransmitter = btnBecomeTransmitter;
        this.btnInviteTransmitter = btnInviteTransmitter;
        this.ivBuiltInMicsBack = ivBuiltInMicsBack;
        this.layoutNoTransmitters = layoutNoTransmitters;
        this.rvWifiName = rvWifiName;
        this.tvNoTransmitters = tvNoTransmitters;
        this.tvReceiversTitle = tvReceiversTitle;
    }
}
