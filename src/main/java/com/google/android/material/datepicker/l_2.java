package com.google.android.material.datepicker;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Click listeners of the app, one class, chosen by kind. Kind 7 (the built-in microphones
 * screen's back arrow) goes back to the previous screen.
 */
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
            case 7:
                NavHostFragment.findNavController((Fragment) owner).popBackStack();
                return;
            default:
                return;
        }
    }
}
