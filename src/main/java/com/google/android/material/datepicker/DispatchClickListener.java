package com.google.android.material.datepicker;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.player.PlayerState;
import app.records.RecordsAdapter;
import app.viewmodel.PlayerViewModel;

import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.ui.fragments.RecordsFragment;
import com.mymedia.recorder.R;

/**
 * Merged click listener of the kinds the code constructs: owner, kind, and a case per kind.
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public DispatchClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 4:
                // The main screen's promo icon opens the promo screen.
                ((MainActivity) this.owner).navController.navigate(R.id.promo_fragment);
                return;
            case 5: {
                // A record row's play button toggles: pauses while playing and plays in any other state.
                PlayerViewModel viewModel = ((RecordsFragment) ((RecordsAdapter) this.owner).listener).recordsViewModel;
                if (viewModel.playbackStateView.getValue() == PlayerState.RESUMED) {
                    viewModel.recorder.pause();
                } else {
                    viewModel.recorder.resume();
                }
                return;
            }
            case 7:
                // The built-in microphones screen's back arrow.
                NavHostFragment.findNavController((Fragment) this.owner).popBackStack();
                return;
            case 8:
                // HeadphonesOrNoFragment's close button: back to the screen before.
            case 10:
                // The promo-code screen's back arrow.
            case 11:
                // The records screen's back arrow.
                NavHostFragment.findNavController((Fragment) this.owner).navigateUp();
                return;
        }
    }
}
