/*
 * Runs one of five callbacks chosen by kind, each returning Unit. Kind 2 handles bottom-navigation
 * selections on a MainActivity, checking permissions and recorder state before navigating; kind 3
 * rebuilds a DeviceAdapter's list from a device map, marking the selected device; kind 4 advances
 * a hearing test's progress bars and stores the current bar in a shared Ref.ObjectRef; kind 5 sets
 * an ArcSeekBar's scale alpha from a level according to recorder state. The default branch updates
 * the expanded record row's play icon for a player state and starts or stops RecorderService.
 */
package app.navigation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.RecorderService;
import com.evnovio.recorder.ui.customviews.ArcSeekBar;
import com.evnovio.recorder.ui.customviews.bottomnavigation.CustomBottomNavigation;
import com.evnovio.recorder.ui.fragments.HearingTestNoHeadphonesFragment;
import com.evnovio.recorder.ui.fragments.RecorderFragment;
import com.evnovio.recorder.ui.fragments.RecordsFragment;
import com.mymedia.recorder.R;

import app.records.DeviceAdapter;
import app.records.RecordViewHolder;
import app.records.RecordsAdapter;
import app.clicks.DialogDismissListener;
import app.clicks.NavigationSelectRunnable;
import app.databinding.FragmentHearingTestNoHeadphonesBinding;
import app.mideren.MicStatus;
import model.BuiltInMic;
import app.settings.AudioDevice;
import app.settings.SettingsProvider;
import bottomnav.NavigationItem;
import app.viewmodel.AudioDeviceListViewModel;
import app.viewmodel.MicEventViewModel;
import app.viewmodel.RecorderViewModel2;
import audio2.PlayerState;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Behaviour is chosen by kind. Owner, extra and the argument are cast per branch, so a kind that
 * doesn't match the objects passed in fails with ClassCastException when invoke runs, not
 * at construction. Any kind outside 2 to 5 takes the default branch.
 */
public final class MultiActionLambda extends Lambda<Unit> implements Function1<Object, Unit> {
    /**
     * Fixed at construction, so one instance always runs the same branch.
     */
    public final int kind;
    /**
     * Cast per branch: a MainActivity for kind 2, an AudioDeviceListViewModel for 3, a
     * Ref.ObjectRef for 4, a RecorderFragment for 5 and a RecordsAdapter otherwise.
     */
    public final Object owner;
    /**
     * Cast per branch: a CustomBottomNavigation for kind 2, a DeviceAdapter for 3, a
     * HearingTestNoHeadphonesFragment for 4, an ArcSeekBar for 5 and a RecordsFragment otherwise.
     */
    public final Object extra;

    public MultiActionLambda(Object owner, int kind, Object extra) {
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final Unit invoke(Object param) {
        // These three states are shared by kinds 2 and 5, which both take a different path when
        // the recorder state LiveData holds any of them.
        PlayerState playback = PlayerState.PLAYBACK;
        PlayerState playbackRecording = PlayerState.PLAYBACK_RECORDING;
        PlayerState recording = PlayerState.RECORDING;
        Unit unit = Unit.INSTANCE;

        switch (this.kind) {
            case 2 -> {
                NavigationItem event = (NavigationItem) param;
                // A null item throws here before any position is checked.
                Intrinsics.checkNotNullParameter(event, "it");
                // Positions 0, 1 and 2 are handled; any other position does nothing and the branch
                // still returns Unit.
                switch (event.position) {
                    case 0: {
                        MainActivity activity = (MainActivity) this.owner;
                        // All three permissions must be granted, otherwise all three are requested
                        // together.
                        if (activity.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED &&
                                activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
                                activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                            // remoteViewModel is checked on each of the three reads; the helper
                            // throws UninitializedPropertyAccessException with the given name, so
                            // the throw null after it is never reached.
                            RecorderViewModel2 recorderViewModel = activity.remoteViewModel;
                            if (recorderViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("recorderViewModel");
                                throw null;
                            }

                            // Navigation to the transmitter screen happens only when the state is
                            // none of RECORDING, PLAYBACK_RECORDING or PLAYBACK, each read through
                            // a fresh getValue call. If it matches any of them, control falls
                            // through to the dialog below; for example, RECORDING fails this first
                            // check and goes straight to the dialog.
                            if (recorderViewModel.recorderStateLiveData.getValue() != recording) {
                                RecorderViewModel2 recorderViewModel2 = activity.remoteViewModel;
                                if (recorderViewModel2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("recorderViewModel");
                                    throw null;
                                }

                                if (recorderViewModel2.recorderStateLiveData.getValue() != playbackRecording) {
                                    RecorderViewModel2 recorderViewModel3 = activity.remoteViewModel;
                                    if (recorderViewModel3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("recorderViewModel");
                                        throw null;
                                    }

                                    if (recorderViewModel3.recorderStateLiveData.getValue() != playback) {
                                        NavOptions.Builder optionsBuilder = new NavOptions.Builder();
                                        // Pops recorder_fragment inclusively, so it leaves the
                                        // back stack before transmitter_fragment is pushed.
                                        optionsBuilder.setPopUpTo(R.id.recorder_fragment, true);
                                        NavOptions options = optionsBuilder.build();
                                        NavController navController = activity.navController;
                                        if (navController == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("navController");
                                            throw null;
                                        }

                                        navController.navigate(R.id.transmitter_fragment, null, options);
                                        // This break leaves the position switch, skipping the
                                        // dialog code that follows.
                                        break;
                                    }
                                }
                            }

                            // Reached only when permissions are granted and the recorder is in one
                            // of the three states; the runnable with 1 runs on the main looper 300
                            // ms later, while the dialog is shown now.
                            Handler handler = new Handler(Looper.getMainLooper());
                            CustomBottomNavigation navigation = (CustomBottomNavigation) this.extra;
                            handler.postDelayed(new NavigationSelectRunnable(navigation, activity, 1), 300L);
                            String text = activity.getResources().getString(R.string.ad_button_ok);
                            Intrinsics.checkNotNullExpressionValue(text, "resources.getString(R.string.ad_button_ok)");
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(R.string.complet_record_please);
                            // The single button uses the negative slot with the ad_button_ok text,
                            // and DialogDismissListener gets 1.
                            builder.setNegativeButton(text, new DialogDismissListener(1));
                            builder.create().show();
                        } else {
                            // All three permissions are requested again even if only one is
                            // missing; the result reaches the activity with request code 59.
                            activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 59);
                            Handler handler = new Handler(Looper.getMainLooper());
                            CustomBottomNavigation navigation = (CustomBottomNavigation) this.extra;
                            // Unlike the granted path, this posts the runnable with 0, again after
                            // 300 ms on the main looper.
                            handler.postDelayed(new NavigationSelectRunnable(navigation, activity, 0), 300L);
                        }
                        break;
                    }
                    case 1: {
                        MainActivity activity = (MainActivity) this.owner;
                        // Here recorderViewModel holds a MicEventViewModel, while the recorder
                        // state in position 0 comes from remoteViewModel.
                        MicEventViewModel micViewModel = activity.recorderViewModel;
                        if (micViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("wifiMicViewModel");
                            throw null;
                        }

                        Log.d("MicEventState", "deInit()");
                        // The release runs before STOPPED is posted, and both run before
                        // navigation, so they are not undone if navigate throws.
                        micViewModel.micEvents.release();
                        micViewModel.postEvent(MicStatus.STOPPED);
                        NavController navController = activity.navController;
                        if (navController == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("navController");
                            throw null;
                        }

                        // No NavOptions are passed, so nothing is popped from the back stack,
                        // unlike positions 0 and 2.
                        navController.navigate(R.id.recorder_fragment, null, null);
                        // selectedTab changes only after navigate returns. An exception from navigation
                        // leaves the old tab value.
                        activity.selectedTab = 1;
                        break;
                    }
                    case 2: {
                        MainActivity activity = (MainActivity) this.owner;
                        MicEventViewModel micViewModel = activity.recorderViewModel;
                        if (micViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("wifiMicViewModel");
                            throw null;
                        }

                        Log.d("MicEventState", "deInit()");
                        micViewModel.micEvents.release();
                        micViewModel.postEvent(MicStatus.STOPPED);
                        NavOptions.Builder optionsBuilder = new NavOptions.Builder();
                        // Same inclusive pop of recorder_fragment as position 0, applied before
                        // settings_fragment is pushed.
                        optionsBuilder.setPopUpTo(R.id.recorder_fragment, true);
                        NavOptions options = optionsBuilder.build();
                        NavController navController = activity.navController;
                        if (navController == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("navController");
                            throw null;
                        }

                        navController.navigate(R.id.settings_fragment, null, options);
                        activity.selectedTab = 2;
                        break;
                    }
                    default:
                        break;
                }

                return unit;
            }
            case 3 -> {
                // A null map leaves the adapter unchanged; an empty map empties its list.
                Map devices = (Map) param;
                if (devices != null) {
                    DeviceAdapter adapter = (DeviceAdapter) this.extra;
                    ArrayList list = new ArrayList<>();
                    ((AudioDeviceListViewModel) this.owner).getClass();
                    // Read once before the loop, so every device is compared with the same
                    // selection.
                    AudioDevice selected = SettingsProvider.INSTANCE.selectedDevice;

                    for (AudioDevice device : (Collection<AudioDevice>) devices.values()) {
                        // Equality is null-safe equals; with no selected device every entry gets
                        // false. List order follows the map's values() iteration order.
                        list.add(Intrinsics.areEqual(device, selected) ? new BuiltInMic(device, true) : new BuiltInMic(device, false));
                    }

                    // The list is replaced, not updated in place, and notifyDataSetChanged rebinds
                    // every row.
                    adapter.items = list;
                    adapter.notifyDataSetChanged();
                }

                return unit;
            }
            case 4 -> {
                Integer step = (Integer) param;
                Ref.ObjectRef currentBar;
                String name;
                ProgressBar bar;
                // Steps 1 to 8 are recognised; null or any other value returns without touching a
                // bar or the ref.
                if (step != null && step.intValue() == 1) {
                    currentBar = (Ref.ObjectRef) this.owner;
                    FragmentHearingTestNoHeadphonesBinding binding = ((HearingTestNoHeadphonesFragment) this.extra).binding;
                    name = "binding.pbTestHearing1";
                    // Step 1 only selects the first bar; no earlier bar is filled.
                    bar = binding.pbTestHearing1;
                } else if (step != null && step.intValue() == 2) {
                    // Each step above 1 first fills the previous step's bar to 100, then selects
                    // the next one. For step 3, pbTestHearing2 is set to 100 and pbTestHearing3
                    // becomes the current bar.
                    HearingTestNoHeadphonesFragment fragment = (HearingTestNoHeadphonesFragment) this.extra;
                    fragment.binding.pbTestHearing1.setProgress(100);
                    currentBar = (Ref.ObjectRef) this.owner;
                    name = "binding.pbTestHearing2";
                    bar = fragment.binding.pbTestHearing2;
                } else if (step != null && step.intValue() == 3) {
                    HearingTestNoHeadphonesFragment fragment = (HearingTestNoHeadphonesFragment) this.extra;
                    fragment.binding.pbTestHearing2.setProgress(100);
                    currentBar = (Ref.ObjectRef) this.owner;
                    name = "binding.pbTestHearing3";
                    bar = fragment.binding.pbTestHearing3;
                } else if (step != null && step.intValue() == 4) {
                    HearingTestNoHeadphonesFragment fragment = (HearingTestNoHeadphonesFragment) this.extra;
                    fragment.binding.pbTestHearing3.setProgress(100);
                    currentBar = (Ref.ObjectRef) this.owner;
                    name = "binding.pbTestHearing4";
                    bar = fragment.binding.pbTestHearing4;
                } else if (step != null && step.intValue() == 5) {
                    HearingTestNoHeadphonesFragment fragment = (HearingTestNoHeadphonesFragment) this.extra;
                    fragment.binding.pbTestHearing4.setProgress(100);
                    currentBar = (Ref.ObjectRef) this.owner;
                    name = "binding.pbTestHearing5";
                    bar = fragment.binding.pbTestHearing5;
                } else if (step != null && step.intValue() == 6) {
                    HearingTestNoHeadphonesFragment fragment = (HearingTestNoHeadphonesFragment) this.extra;
                    fragment.binding.pbTestHearing5.setProgress(100);
                    currentBar = (Ref.ObjectRef) this.owner;
                    name = "binding.pbTestHearing6";
                    bar = fragment.binding.pbTestHearing6;
                } else if (step != null && step.intValue() == 7) {
                    HearingTestNoHeadphonesFragment fragment = (HearingTestNoHeadphonesFragment) this.extra;
                    fragment.binding.pbTestHearing6.setProgress(100);
                    currentBar = (Ref.ObjectRef) this.owner;
                    name = "binding.pbTestHearing7";
                    bar = fragment.binding.pbTestHearing7;
                } else if (step != null && step.intValue() == 8) {
                    HearingTestNoHeadphonesFragment fragment = (HearingTestNoHeadphonesFragment) this.extra;
                    fragment.binding.pbTestHearing7.setProgress(100);
                    currentBar = (Ref.ObjectRef) this.owner;
                    name = "binding.pbTestHearing8";
                    // Step 8 fills pbTestHearing7 and selects the last bar; nothing here fills
                    // pbTestHearing8.
                    bar = fragment.binding.pbTestHearing8;
                } else {
                    return unit;
                }

                // Throws if the chosen bar in the binding is null, before the ref is updated.
                Intrinsics.checkNotNullExpressionValue(bar, name);
                // The Ref.ObjectRef passed as owner now holds this step's bar, so any code holding
                // the same ref sees the change.
                currentBar.element = bar;
                return unit;
            }
            case 5 -> {
                Float level = (Float) param;
                RecorderFragment fragment = (RecorderFragment) this.owner;
                RecorderViewModel2 recorderViewModel2 = fragment.recorderViewModel;
                if (recorderViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recorderViewModel");
                    throw null;
                }

                ArcSeekBar seekBar;
                float alpha;
                // Uses the incoming level as alpha when the state is PLAYBACK, RECORDING or
                // PLAYBACK_RECORDING, and a fixed 0.2 for any other state, including null. For
                // example, RECORDING with level 0.75 gives alpha 0.75.
                if (recorderViewModel2.recorderStateLiveData.getValue() != playback) {
                    recorderViewModel2 = fragment.recorderViewModel;
                    if (recorderViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recorderViewModel");
                        throw null;
                    }

                    if (recorderViewModel2.recorderStateLiveData.getValue() != recording) {
                        recorderViewModel2 = fragment.recorderViewModel;
                        if (recorderViewModel2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("recorderViewModel");
                            throw null;
                        }

                        if (recorderViewModel2.recorderStateLiveData.getValue() != playbackRecording) {
                            seekBar = (ArcSeekBar) this.extra;
                            // The level is ignored here, so a null level does not throw in this
                            // case.
                            alpha = 0.2F;
                        } else {
                            seekBar = (ArcSeekBar) this.extra;
                            // In the three matching states a null level throws here.
                            Intrinsics.checkNotNullExpressionValue(level, "it");
                            alpha = level.floatValue();
                        }
                    } else {
                        seekBar = (ArcSeekBar) this.extra;
                        Intrinsics.checkNotNullExpressionValue(level, "it");
                        alpha = level.floatValue();
                    }
                } else {
                    seekBar = (ArcSeekBar) this.extra;
                    Intrinsics.checkNotNullExpressionValue(level, "it");
                    alpha = level.floatValue();
                }

                seekBar.setScaleAlpha(alpha);
                return unit;
            }
            default -> {
                // This PlayerState is the app.player type, not the audio2 one used by the other
                // branches.
                app.player.PlayerState recordState = (app.player.PlayerState) param;
                // ENDED also resets the seek bar to 0; the play icon set here is set again below,
                // since ENDED is not RESUMED.
                if (recordState == app.player.PlayerState.ENDED) {
                    RecordViewHolder expandedHolder = ((RecordsAdapter) this.owner).expandedHolder;
                    // With no expanded row, only the service part below runs.
                    if (expandedHolder != null) {
                        expandedHolder.playIcon.setImageResource(R.drawable.ic_svg_play_record);
                        expandedHolder.durationSeekBar.setProgress(0);
                    }
                }

                // RESUMED shows the pause icon; every other state, including null, shows the play
                // icon.
                boolean resumed = recordState == app.player.PlayerState.RESUMED;
                RecordViewHolder holder = ((RecordsAdapter) this.owner).expandedHolder;
                if (holder != null) {
                    ImageView playIcon = holder.playIcon;
                    if (playIcon != null) {
                        int iconId;
                        if (resumed) {
                            iconId = R.drawable.ic_svg_pause;
                        } else {
                            iconId = R.drawable.ic_svg_play_record;
                        }

                        playIcon.setImageResource(iconId);
                    }
                }

                Fragment fragment = (RecordsFragment) this.extra;
                // Any state other than RESUMED, including ENDED and null, sends the stop broadcast
                // below.
                boolean startService = recordState == app.player.PlayerState.RESUMED;
                // When getContext() is null, the start command is skipped with no error. The stop branch
                // does not use this context.
                Context context = fragment.getContext();
                if (startService) {
                    // The intent needs the context, so the null check comes first.
                    if (context == null) return unit;
                    Intent intent = new Intent(context, RecorderService.class);
                    intent.putExtra("Commands", 6);
                    if (context != null) {
                        // A service started this way is expected by Android to call
                        // startForeground soon after it starts.
                        context.startForegroundService(intent);
                    }
                } else {
                    // The intent names an action string, not a component, so it reaches whatever
                    // receiver is registered for that action.
                    Intent intent = new Intent("Action.Stop.Recorder.Service");
                    intent.putExtra("Commands", 7);
                    // requireContext throws IllegalStateException when the fragment is not
                    // attached, unlike the start path, which returns quietly.
                    fragment.requireContext().sendBroadcast(intent);
                }

                return unit;
            }
        }
    }
}
