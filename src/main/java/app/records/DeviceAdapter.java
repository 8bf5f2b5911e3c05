/*
 * Serves two unrelated lists through one adapter, with the mode fixed by the constructor in
 * viewType: mode 0 lists built-in microphones, mode 1 lists names with a connect button. The
 * fields change meaning with the mode: in mode 0 items is the mic list and data the activity
 * object; in mode 1 items is the ReceiverPrepareFragment and data a String array. Every callback
 * switches on this stored mode, not on RecyclerView's viewType argument.
 */
package app.records;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnovio.recorder.ui.fragments.ReceiverPrepareFragment;
import com.mymedia.recorder.R;

import model.BuiltInMic;

import app.clicks.ActionClickListener;

import java.util.Collections;

import app.transmitters.TransmitterConnectListener;
import app.transmitters.TransmitterViewHolder;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceAdapter extends RecyclerView.Adapter {
   /**
    * Set to 0 or 1 by the constructors; only 0 is tested, so 1 takes every default branch.
    */
   public final int viewType;
   /**
    * Not final; in mode 0 it starts as an empty list, so there are no rows until another list is
    * assigned, and this class sends no change notification itself.
    */
   public Object items;
   public final Object data;

   public DeviceAdapter(androidx.fragment.app.DispatchFunction activity) {
      this.viewType = 0;
      this.data = activity;
      this.items = Collections.emptyList();
   }

   public DeviceAdapter(ReceiverPrepareFragment fragment, Collection list) {
      this.viewType = 1;
      Intrinsics.checkNotNullParameter(list, "list");
      this.items = fragment;

      // toArray copies the names once, so later changes to the passed collection do not reach the
      // rows.
      this.data = list.toArray(new String[0]);
   }

   @Override
   public final int getItemCount() {
      switch(this.viewType) {
         case 0:
            return ((List)this.items).size();
         default:
            return ((String[])data).length;
      }
   }

   @Override
   public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      switch (this.viewType) {
         case 0:
            MicViewHolder micHolder = (MicViewHolder) holder;
            BuiltInMic micDevice = (BuiltInMic) ((List) items).get(position);
            micHolder.nameText.setText(micDevice.device.name);
            // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether a
            // mic is selected or not.
            int visibility = micDevice.selected ? View.VISIBLE : View.INVISIBLE;
            micHolder.icMark.setVisibility(visibility);
            ActionClickListener actionClickListener =
                  new ActionClickListener(this, 1, micDevice);

            micHolder.itemLayout.setOnClickListener(actionClickListener);
            break;

         default:
            View row = ((TransmitterViewHolder) holder).itemView;
            ((TextView) row.findViewById(R.id.tv_name_wifi)).setText(((String[]) data)[position]);
            Button connect = row.findViewById(R.id.btn_connect);
            // The connect listener gets the fragment back out of items and the position captured
            // at bind time.
            connect.setOnClickListener(new TransmitterConnectListener((ReceiverPrepareFragment) items, this, position));
      }
   }

   @NonNull
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parameter is ignored; without an override of getItemViewType RecyclerView passes 0
        // for every row, so the stored mode picks the layout.
        return switch (this.viewType) {
           case 0 -> {
              Intrinsics.checkNotNullParameter(parent, "parent");
              View viewMic =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_built_in_mic, parent, false);
              Intrinsics.checkNotNullExpressionValue(viewMic, "from(parent.context).inf\u2026      false\n            )");
              yield new MicViewHolder(viewMic);
           }
           default -> {
              Intrinsics.checkNotNullParameter(parent,
                 "parent");

              View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_transmitter, parent, false);
              Intrinsics.checkNotNullExpressionValue(view,
                    "from(parent.context).inf\u2026  false\n                )");

              yield new TransmitterViewHolder(view);
           }
        };
   }


}
