/*
 * Holds the name, selection mark and container of a built-in mic row, looked up once per holder
 * for DeviceAdapter's mode 0 rows.
 */
package app.records;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mymedia.recorder.R;

public final class MicViewHolder extends RecyclerView.ViewHolder{
    public final TextView nameText;
    public final ImageView icMark;
    public final ConstraintLayout itemLayout;

    public MicViewHolder(@NonNull View view) {
        super(view);
        nameText = view.findViewById(R.id.tv_built_in_mic_name);
        icMark = view.findViewById(R.id.iv_built_in_mic_mark);
        // The container takes the tap listener, so the whole row is the touch target.
        itemLayout = view.findViewById(R.id.cl_item_built_in_mic);
    }
}
