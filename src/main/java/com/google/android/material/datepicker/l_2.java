package com.google.android.material.datepicker;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.player.PlayerState;
import app.records.RecordsAdapter;
import app.viewmodel.PlayerViewModel;

import com.evnovio.recorder.ui.fragments.RecordsFragment;

/**
 * Click listeners merged into one class; kind picks the body: 5 plays or pauses the expanded
 * record, 11 leaves the records screen.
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
            case 5: {
                // A toggle: pauses while playing and plays in any other state.
                PlayerViewModel viewModel = ((RecordsFragment) ((RecordsAdapter) owner).listener).recordsViewModel;
                if (viewModel.playbackStateView.getValue() == PlayerState.RESUMED) {
                    viewModel.recorder.pause();
                } else {
                    viewModel.recorder.resume();
                }
                return;
            }
            case 11:
                NavHostFragment.findNavController((RecordsFragment) owner).navigateUp();
                return;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
