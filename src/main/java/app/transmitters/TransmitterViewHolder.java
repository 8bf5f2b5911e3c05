package app.transmitters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the transmitters list (item_rv_transmitter). */
public final class TransmitterViewHolder extends RecyclerView.ViewHolder {
    public TransmitterViewHolder(View itemView) {
        super(itemView);
    }
}
