package app.navigation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.internal.measurement.q4_2;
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
import app.ui.wave.WaveEvent;
import app.viewmodel.AudioDeviceListViewModel;
import app.viewmodel.MicEventViewModel;
import app.viewmodel.RecorderViewModel2;
import audio2.PlayerState;
import app.navigation.c_2;
import app.navigation.d0_2;
import app.navigation.f0_2;
import app.navigation.j0_2;
import app.navigation.k0_2;
import app.navigation.l0_2;
import app.navigation.u_2;
import app.navigation.y0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CancellationException;

/**
 * Behaviour is chosen by kind. Owner, extra and the argument are cast per branch, so a kind that
 * doesn't match the objects passed in fails with ClassCastException when b runs, not at
 * construction. Any kind outside 0 to 5 takes the default branch.
 */
public final class MultiActionLambda extends b9.h_2 implements a9.l_2 {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public MultiActionLambda(Object owner, int kind, Object extra) {
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final Object b(Object param) {
        PlayerState playback = PlayerState.PLAYBACK;
        PlayerState playbackRecording = PlayerState.PLAYBACK_RECORDING;
        PlayerState recording = PlayerState.RECORDING;
        s8.h_2 unit = s8.h_2.a;

        switch (this.kind) {
            case 0 -> {
                l0_2 navOptionsScope = (l0_2) param;
                g7.d_2.h(navOptionsScope, "$this$navOptions");

                androidx.activity.p0_2 animBlock = androidx.activity.p0_2.G;
                c_2 animBuilder = new c_2();
                animBlock.b(animBuilder);
                int enterAnim = animBuilder.a;
                j0_2 builder = navOptionsScope.a;
                builder.g = enterAnim;
                builder.h = animBuilder.b;
                // i and j are always reset to -1, whatever the animation block did. Only a and b
                // are copied from the animation builder.
                builder.i = -1;
                builder.j = -1;

                // True when no destination in this graph's hierarchy is the parent of the current destination
                boolean outsideCurrentGraph = false;
                // The hierarchy walk runs only when owner is an f0_2. Any other destination leaves
                // outsideCurrentGraph false, so d and e on the scope are not touched.
                d0_2 destination = (d0_2) this.owner;
                if (destination instanceof f0_2) {
                    int ignored = d0_2.G;
                    g7.d_2.h(destination, "<this>");
                    h9.f_2 hierarchy = h9.h_2.O0(destination, androidx.activity.p0_2.I);
                    u_2 navController = (u_2) this.extra;
                    outsideCurrentGraph = true;
                    Iterator iterator = hierarchy.iterator();

                    while (iterator.hasNext()) {
                        d0_2 item = (d0_2) iterator.next();
                        // f() is read again on every iteration. When it returns null, each item is
                        // compared with null.
                        d0_2 current = navController.f();
                        if (g7.d_2.b(item, current != null ? current.y : null)) {
                            outsideCurrentGraph = false;
                            break;
                        }
                    }
                }

                if (outsideCurrentGraph) {
                    int ignored = f0_2.L;
                    // This is reached only when no item in the hierarchy matched. A null c throws
                    // here instead of leaving the scope half-built.
                    f0_2 graph = ((u_2) this.extra).c;
                    if (graph == null) {
                        throw new IllegalStateException("You must call setGraph() before calling getGraph()".toString());
                    }

                    int startId = a7.e_2.m(graph).E;
                    androidx.activity.p0_2 popUpToBlock = androidx.activity.p0_2.H;
                    navOptionsScope.d = startId;
                    y0_2 popUpToBuilder = new y0_2();
                    popUpToBlock.b(popUpToBuilder);
                    navOptionsScope.e = popUpToBuilder.a;
                }

                return unit;
            }
            case 1 -> {
                Throwable error = (Throwable) param;
                if (error != null) {
                    n.i_2 completer = (n.i_2) this.owner;
                    // A CancellationException goes to cancel(true), not to j(error). The future
                    // therefore ends as cancelled, not as failed with that exception.
                    if (error instanceof CancellationException) {
                        // d is set before the attempt. It stays true even when the future is null
                        // or the completion call returns false.
                        completer.d = true;
                        n.k_2 future = completer.b;
                        if (future != null && future.y.cancel(true)) {
                            // a, b and c are cleared only when the completion call returned true.
                            // A failed attempt keeps the references.
                            completer.a = null;
                            completer.b = null;
                            completer.c = null;
                        }
                    } else {
                        completer.d = true;
                        n.k_2 future = completer.b;
                        if (future != null && future.y.j(error)) {
                            completer.a = null;
                            completer.b = null;
                            completer.c = null;
                        }
                    }
                } else {
                    n.i_2 completer = (n.i_2) this.owner;
                    // A null error means success, so the outcome is read from extra. An n0_2 state
                    // throws because there is no result yet.
                    Object state = ((j9.y_2) (j9.x_2) this.extra).z();
                    if (state instanceof j9.n0_2) {
                        throw new IllegalStateException(("This job has not completed yet").toString());
                    }

                    if (state instanceof j9.m_2) {
                        // The throwable held in m_2.a is rethrown as-is, with no wrapping, even if
                        // it is a checked type.
                        throw sneakyThrow(((j9.m_2) state).a);
                    }

                    Object result = q4_2.Q(state);
                    completer.d = true;
                    n.k_2 future = completer.b;
                    if (future != null && future.y.i(result)) {
                        completer.a = null;
                        completer.b = null;
                        completer.c = null;
                    }
                }

                return unit;
            }
            case 2 -> {
                WaveEvent event = (WaveEvent) param;
                g7.d_2.h(event, "it");
                switch (event.position) {
                    case 0: {
                        MainActivity activity = (MainActivity) this.owner;
                        // A result of 0 is PackageManager.PERMISSION_GRANTED. All three
                        // permissions must be granted, otherwise all three are requested together.
                        if (activity.checkSelfPermission("android.permission.RECORD_AUDIO") == 0 &&
                                activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0 &&
                                activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0) {
                            RecorderViewModel2 recorderViewModel = activity.recorderViewModel;
                            if (recorderViewModel == null) {
                                g7.d_2.U("recorderViewModel");
                                throw null;
                            }

                            // Navigation to the transmitter happens only when the state is none of
                            // RECORDING, PLAYBACK_RECORDING or PLAYBACK. In any of those states,
                            // control falls through to the delayed reselect and the dialog below.
                            if (recorderViewModel.recorderStateLiveData.d() != recording) {
                                RecorderViewModel2 recorderViewModel2 = activity.recorderViewModel;
                                if (recorderViewModel2 == null) {
                                    g7.d_2.U("recorderViewModel");
                                    throw null;
                                }

                                if (recorderViewModel2.recorderStateLiveData.d() != playbackRecording) {
                                    RecorderViewModel2 recorderViewModel3 = activity.recorderViewModel;
                                    if (recorderViewModel3 == null) {
                                        g7.d_2.U("recorderViewModel");
                                        throw null;
                                    }

                                    if (recorderViewModel3.recorderStateLiveData.d() != playback) {
                                        j0_2 optionsBuilder = new j0_2();
                                        optionsBuilder.b(R.id.recorder_fragment, true, false);
                                        k0_2 options = optionsBuilder.a();
                                        u_2 navController = activity.navController;
                                        if (navController == null) {
                                            g7.d_2.U("navController");
                                            throw null;
                                        }

                                        navController.j(R.id.transmitter_fragment, null, options);
                                        // This break skips the dialog after a successful
                                        // navigation.
                                        break;
                                    }
                                }
                            }

                            Handler handler = new Handler(Looper.getMainLooper());
                            CustomBottomNavigation navigation = (CustomBottomNavigation) this.extra;
                            // The reselect is posted on the main looper 300 ms later rather than
                            // run now. It passes index 1 here and index 0 in the permission
                            // branch.
                            handler.postDelayed(new NavigationSelectRunnable(navigation, activity, 1), 300L);
                            String text = activity.getResources().getString(R.string.ad_button_ok);
                            g7.d_2.g(text, "resources.getString(R.string.ad_button_ok)");
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(R.string.complet_record_please);
                            builder.setNegativeButton(text, new DialogDismissListener(1));
                            builder.create().show();
                        } else {
                            // Android passes 59 back as the request code in the activity's
                            // permission result callback.
                            activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 59);
                            Handler handler = new Handler(Looper.getMainLooper());
                            CustomBottomNavigation navigation = (CustomBottomNavigation) this.extra;
                            handler.postDelayed(new NavigationSelectRunnable(navigation, activity, 0), 300L);
                        }
                        break;
                    }
                    case 1: {
                        MainActivity activity = (MainActivity) this.owner;
                        MicEventViewModel micViewModel = activity.wifiMicViewModel;
                        if (micViewModel == null) {
                            g7.d_2.U("wifiMicViewModel");
                            throw null;
                        }

                        Log.d("MicEventState", "deInit()");
                        // The connection is closed and the status is set to STOPPED before
                        // navigating away, the same as in case 2.
                        micViewModel.connection.close();
                        micViewModel.setStatus(MicStatus.STOPPED);
                        u_2 navController = activity.navController;
                        if (navController == null) {
                            g7.d_2.U("navController");
                            throw null;
                        }

                        navController.j(R.id.recorder_fragment, null, null);
                        // currentTab changes only after j returns. An exception from navigation
                        // leaves the old tab value.
                        activity.currentTab = 1;
                        break;
                    }
                    case 2: {
                        MainActivity activity = (MainActivity) this.owner;
                        MicEventViewModel micViewModel = activity.wifiMicViewModel;
                        if (micViewModel == null) {
                            g7.d_2.U("wifiMicViewModel");
                            throw null;
                        }

                        Log.d("MicEventState", "deInit()");
                        micViewModel.connection.close();
                        micViewModel.setStatus(MicStatus.STOPPED);
                        j0_2 optionsBuilder = new j0_2();
                        optionsBuilder.b(R.id.recorder_fragment, true, false);
                        k0_2 options = optionsBuilder.a();
                        u_2 navController = activity.navController;
                        if (navController == null) {
                            g7.d_2.U("navController");
                            throw null;
                        }

                        navController.j(R.id.settings_fragment, null, options);
                        activity.currentTab = 2;
                        break;
                    }
                    default:
                        break;
                }

                return unit;
            }
            case 3 -> {
                Map devices = (Map) param;
                // A null map leaves the adapter's items as they were.
                if (devices != null) {
                    DeviceAdapter adapter = (DeviceAdapter) this.extra;
                    ArrayList list = new ArrayList<>();
                    ((AudioDeviceListViewModel) this.owner).getClass();
                    // This cast only checks owner's type. The selection itself is read from
                    // SettingsProvider.
                    AudioDevice selected = SettingsProvider.INSTANCE.selectedDevice;

                    for (AudioDevice device : (Collection<AudioDevice>) devices.values()) {
                        // Items follow the iteration order of values(). Every device equal to the
                        // selected one is flagged true, so duplicates are all flagged.
                        list.add(g7.d_2.b(device, selected) ? new BuiltInMic(device, true) : new BuiltInMic(device, false));
                    }

                    // The list is replaced whole, not merged with the previous items.
                    adapter.items = list;
                    adapter.a.b();
                }

                return unit;
            }
            case 4 -> {
                Integer step = (Integer) param;
                b9.m_2 currentBar;
                String name;
                ProgressBar bar;
                // For steps 1 to 8, step N points owner's x at bar N. For N from 2 up, bar N-1 is
                // first set to 100. For example, step 3 fills pbTestHearing2 and targets
                // pbTestHearing3. Step 1 fills nothing. A null step or any other value returns
                // with no change.
                if (step != null && step.intValue() == 1) {
                    currentBar = (b9.m_2) this.owner;
                    FragmentHearingTestNoHeadphonesBinding binding = ((HearingTestNoHeadphonesFragment) this.extra).binding;
                    name = "binding.pbTestHearing1";
                    bar = binding.pbTestHearing1;
                } else if (step != null && step.intValue() == 2) {
                    HearingTestNoHeadphonesFragment fragment = (HearingTestNoHeadphonesFragment) this.extra;
                    fragment.binding.pbTestHearing1.setProgress(100);
                    currentBar = (b9.m_2) this.owner;
                    name = "binding.pbTestHearing2";
                    bar = fragment.binding.pbTestHearing2;
                } else if (step != null && step.intValue() == 3) {
                    HearingTestNoHeadphonesFragment fragment = (HearingTestNoHeadphonesFragment) this.extra;
                    fragment.binding.pbTestHearing2.setProgress(100);
                    currentBar = (b9.m_2) this.owner;
                    name = "binding.pbTestHearing3";
                    bar = fragment.binding.pbTestHearing3;
                } else if (step != null && step.intValue() == 4) {
                    HearingTestNoHeadphonesFragment fragment = (HearingTestNoHeadphonesFragment) this.extra;
                    fragment.binding.pbTestHearing3.setProgress(100);
                    currentBar = (b9.m_2) this.owner;
                    name = "binding.pbTestHearing4";
                    bar = fragment.binding.pbTestHearing4;
                } else if (step != null && step.intValue() == 5) {
                    HearingTestNoHeadphonesFragment fragment = (HearingTestNoHeadphonesFragment) this.extra;
                    fragment.binding.pbTestHearing4.setProgress(100);
                    currentBar = (b9.m_2) this.owner;
                    name = "binding.pbTestHearing5";
                    bar = fragment.binding.pbTestHearing5;
                } else if (step != null && step.intValue() == 6) {
                    HearingTestNoHeadphonesFragment fragment = (HearingTestNoHeadphonesFragment) this.extra;
                    fragment.binding.pbTestHearing5.setProgress(100);
                    currentBar = (b9.m_2) this.owner;
                    name = "binding.pbTestHearing6";
                    bar = fragment.binding.pbTestHearing6;
                } else if (step != null && step.intValue() == 7) {
                    HearingTestNoHeadphonesFragment fragment = (HearingTestNoHeadphonesFragment) this.extra;
                    fragment.binding.pbTestHearing6.setProgress(100);
                    currentBar = (b9.m_2) this.owner;
                    name = "binding.pbTestHearing7";
                    bar = fragment.binding.pbTestHearing7;
                } else if (step != null && step.intValue() == 8) {
                    HearingTestNoHeadphonesFragment fragment = (HearingTestNoHeadphonesFragment) this.extra;
                    fragment.binding.pbTestHearing7.setProgress(100);
                    currentBar = (b9.m_2) this.owner;
                    name = "binding.pbTestHearing8";
                    bar = fragment.binding.pbTestHearing8;
                } else {
                    return unit;
                }

                // name is used only as the message for this check on bar.
                g7.d_2.g(bar, name);
                currentBar.x = bar;
                return unit;
            }
            case 5 -> {
                Float level = (Float) param;
                RecorderFragment fragment = (RecorderFragment) this.owner;
                RecorderViewModel2 recorderViewModel2 = fragment.recorderViewModel;
                if (recorderViewModel2 == null) {
                    g7.d_2.U("recorderViewModel");
                    throw null;
                }

                ArcSeekBar seekBar;
                float alpha;
                // level becomes the alpha only while the state is PLAYBACK, RECORDING or
                // PLAYBACK_RECORDING. Every other state gets a fixed 0.2 and ignores level.
                if (recorderViewModel2.recorderStateLiveData.d() != playback) {
                    recorderViewModel2 = fragment.recorderViewModel;
                    if (recorderViewModel2 == null) {
                        g7.d_2.U("recorderViewModel");
                        throw null;
                    }

                    if (recorderViewModel2.recorderStateLiveData.d() != recording) {
                        recorderViewModel2 = fragment.recorderViewModel;
                        if (recorderViewModel2 == null) {
                            g7.d_2.U("recorderViewModel");
                            throw null;
                        }

                        if (recorderViewModel2.recorderStateLiveData.d() != playbackRecording) {
                            seekBar = (ArcSeekBar) this.extra;
                            alpha = 0.2F;
                        } else {
                            seekBar = (ArcSeekBar) this.extra;
                            g7.d_2.g(level, "it");
                            alpha = level.floatValue();
                        }
                    } else {
                        seekBar = (ArcSeekBar) this.extra;
                        g7.d_2.g(level, "it");
                        alpha = level.floatValue();
                    }
                } else {
                    seekBar = (ArcSeekBar) this.extra;
                    g7.d_2.g(level, "it");
                    alpha = level.floatValue();
                }

                seekBar.setScaleAlpha(alpha);
                return unit;
            }
            default -> {
                app.player.PlayerState recordState = (app.player.PlayerState) param;
                // ENDED resets the expanded holder's icon to play and its seek bar to 0.
                if (recordState == app.player.PlayerState.ENDED) {
                    RecordViewHolder expandedHolder = ((RecordsAdapter) this.owner).expandedHolder;
                    if (expandedHolder != null) {
                        expandedHolder.playIcon.setImageResource(R.drawable.ic_svg_play_record);
                        expandedHolder.durationSeekBar.setProgress(0);
                    }
                }

                // Only RESUMED shows the pause icon. ENDED and every other state show the play
                // icon.
                boolean resumed = recordState == app.player.PlayerState.RESUMED;
                RecordViewHolder holder = ((RecordsAdapter) this.owner).expandedHolder;
                if (holder != null) {
                    ImageView currentIconValue = holder.playIcon;
                    if (currentIconValue != null) {
                        int newIconValue;
                        if (resumed) {
                            newIconValue = R.drawable.ic_svg_pause;
                        } else {
                            newIconValue = R.drawable.ic_svg_play_record;
                        }

                        currentIconValue.setImageResource(newIconValue);
                    }
                }

                androidx.fragment.app.b0_2 fragment = (RecordsFragment) this.extra;
                boolean startService = recordState == app.player.PlayerState.RESUMED;
                int initialState = RecordsFragment.INITIAL_STATE;
                // When n() is null, the start command is skipped with no error. The stop branch
                // does not use this context.
                Context context = fragment.n();
                // RESUMED starts RecorderService as a foreground service with Commands 6. Any
                // other state broadcasts the stop action with Commands 7.
                if (startService) {
                    Intent intent = new Intent(context, RecorderService.class);
                    intent.putExtra("Commands", 6);
                    if (context != null) {
                        context.startForegroundService(intent);
                    }
                } else {
                    Intent intent = new Intent("Action.Stop.Recorder.Service");
                    intent.putExtra("Commands", 7);
                    fragment.S().sendBroadcast(intent);
                }

                return unit;
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged. The
        // RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
