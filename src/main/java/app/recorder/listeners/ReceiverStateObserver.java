/*
 * Observes values for the receiver screen, with kind chosen at construction. Kinds 0 and 1 take
 * Booleans through updateToggleIcon. Kind 0 ignores the value and either prompts for a record name
 * or rebuilds the view models, and kind 1 swaps the customize icon between open and closed. Any
 * other kind takes NsdEvent values and moves the fragment's integer state as events arrive.
 */
package app.recorder.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.ToneGenerator;
import android.widget.ImageView;

import com.evnovio.recorder.ui.fragments.ReceiverFragment;
import com.mymedia.recorder.R;

import app.clicks.DialogDismissListener;
import app.mideren.MicViewModel;
import app.mideren.NsdEvent;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReceiverStateObserver extends Lambda<Unit> implements Function1<Object, Unit> {
    public final int kind;
    public final ReceiverFragment fragment;

    public ReceiverStateObserver(ReceiverFragment receiverFragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = receiverFragment;
    }

    @Override
    public final Unit invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        ReceiverFragment receiverFragment = this.fragment;
        int kind = this.kind;
        // Kinds 0 and 1 share a branch body; the difference between them is handled inside
        // updateToggleIcon.
        switch (kind) {

            case 0:
                updateToggleIcon((Boolean) value);
                return unit;
            case 1:
                updateToggleIcon((Boolean) value);
                return unit;

            default:
                NsdEvent event = (NsdEvent) value;
                // A null event is ignored and still returns Unit.
                if (event != null) {
                    // Events are matched by ordinal, so reordering NsdEvent's constants changes
                    // which branch each event takes. Ordinals other than 2 and 12 to 16 do
                    // nothing.
                    int ordinal = event.ordinal();

                    if (ordinal == 2) {
                        int state = receiverFragment.state;
                        // In states 3 and 4 the user is asked to name the record first; other
                        // states rebuild the view models directly.
                        if (state == 3 || state == 4) {
                            ReceiverFragment.promptRecordName(receiverFragment);
                        } else {
                            receiverFragment.reinitViewModels();
                        }
                    } else if (ordinal == 12) {

                        ToneGenerator toneGenerator = receiverFragment.tone;
                        if (toneGenerator != null) {
                            // A 150 ms pip sounds before the state changes.
                            toneGenerator.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                        } else {
                            g7.d_2.U("tone");
                            throw null;
                        }
                        SharedPreferences sharedPreferences = receiverFragment.preferences;
                        // The first-record flag defaults to true, so the dialog appears only on
                        // the first such event, after which the flag is stored as false.
                        if (sharedPreferences.getBoolean("first record", true)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(receiverFragment.requireActivity());
                            builder.setMessage(R.string.title_for_service_dectaphone);
                            Dialog dialog = builder.setPositiveButton(R.string.yes, new DialogDismissListener(8)).create();
                            g7.d_2.g(dialog, "builder.setMessage(R.str…                .create()");
                            dialog.show();
                            sharedPreferences.edit().putBoolean("first record", false).apply();
                        }
                        // State 4 goes to 3, and every other state goes to 1.
                        if (receiverFragment.state != 4) {
                            receiverFragment.setState(1);
                        } else {
                            receiverFragment.setState(3);
                        }
                    } else if (ordinal == 13) {
                        // Only states 1 and 3 change: 1 becomes 2 and 3 becomes 4, and others stay
                        // as they are.
                        if (receiverFragment.state == 1) {
                            receiverFragment.setState(2);
                        } else if (receiverFragment.state == 3) {
                            receiverFragment.setState(4);
                        }
                    } else if (ordinal == 14) {
                        receiverFragment.setState(3);
                    } else if (ordinal == 15 || ordinal == 16) {


                        // Both ordinals resume recording and land in state 1 whatever the current
                        // state.
                        MicViewModel micViewModel = receiverFragment.viewModel;
                        if (micViewModel != null) {
                            micViewModel.resumeRecording();
                            receiverFragment.setState(1);
                        } else {
                            g7.d_2.U("viewModel");
                            throw null;
                        }
                    }
                }
                return unit;

        }
    }

    public final void updateToggleIcon(Boolean connectionState) {
        ReceiverFragment receiverFragment = this.fragment;
        int kind = this.kind;
        switch (kind) {
            case 0:
                int state = receiverFragment.state;
                // Kind 0 does nothing in state 0. From 3 or 4 it prompts for a name, and from any
                // other nonzero state it rebuilds the view models.
                if (state != 0) {
                    if (state == 3 || state == 4) {
                        ReceiverFragment.promptRecordName(receiverFragment);
                    } else {
                        receiverFragment.reinitViewModels();
                    }
                }
                return;
            default:
                g7.d_2.g(connectionState, "it");
                if (connectionState.booleanValue()) {
                    ((ImageView) receiverFragment.binding.z).setImageResource(R.drawable.ic_customize_open);
                } else {
                    ((ImageView) receiverFragment.binding.z).setImageResource(R.drawable.ic_customize_closed);
                }
        }
    }
}
