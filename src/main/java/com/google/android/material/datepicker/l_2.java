package com.google.android.material.datepicker;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

/** Click listeners of the app's screens; kind tells which button it serves. */
public final class l_2 implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public l_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 8:
                // HeadphonesOrNoFragment's close button: back to the screen before
                NavHostFragment.findNavController((Fragment) owner).navigateUp();
                return;
            default:
                return;
        }
    }
}
