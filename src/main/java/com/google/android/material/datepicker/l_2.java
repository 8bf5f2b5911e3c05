package com.google.android.material.datepicker;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

/** Click listeners merged into one class: owner, kind, and a case per kind. */
public final class l_2 implements View.OnClickListener {

    public final Object owner;

    public final int kind;

    public l_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 10:
                // The promo-code screen's back arrow.
                NavHostFragment.findNavController((Fragment) owner).navigateUp();
                return;
            default:
                throw new IllegalStateException("No click listener of kind " + kind);
        }
    }
}
