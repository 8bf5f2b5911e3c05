/*
 * Runs an eight-step hearing test screen whose progress is shown as eight ProgressBars filled one
 * after another. onCreateView inflates the layout, requires sixteen children in a fixed order and
 * keeps the root plus thirteen of them in binding. onViewCreated fetches the activity-scoped
 * HearingTestViewModel, resets it, points progressBar at the first bar, wires the back, start and
 * next views and observes three LiveData streams. advanceProgressBar moves progressBar to the next
 * bar and, on the eighth, navigates to the end fragment. binding, hearingTestViewModel and
 * progressBar are the shared state, so the calls must come in that order.
 */
package com.evnovio.recorder.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.mymedia.recorder.R;

import databinding.FragmentHearingTestBinding;

import g7.d_2;

import app.recorder.listeners.HearingTestClickListener;
import app.recorder.listeners.HearingTestStateObserver;

import observers.ObserverWrapper;

import playback.AudioConfig;

import app.viewmodel.HearingTestViewModel;

public final class HearingTestFragment extends Fragment {
    public static final int NO_ARG_INDEX = 0;
    /**
     * Holds the views found in onCreateView. It is null before onCreateView and after
     * onDestroyView, and the methods below dereference it without a fallback.
     */
    public FragmentHearingTestBinding binding;
    /**
     * Assigned in onViewCreated and read by advanceProgressBar for its amplitude and tone, so
     * advanceProgressBar must not run before onViewCreated.
     */
    public HearingTestViewModel hearingTestViewModel;
    /**
     * The bar for the current step. onViewCreated sets it to pb_test_hearing_1, and only advanceProgressBar
     * moves it, always forward.
     */
    public ProgressBar progressBar;
    /**
     * Used by advanceProgressBar as the max of each bar it makes current. The first bar's max is
     * never set here, so it comes from the layout.
     */
    public final int maxProgress = 100;

    /**
     * Drops the binding so this fragment no longer holds the old views. binding is set again only
     * in onCreateView, so any code using it must run between onCreateView and this call.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        d_2.h(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.fragment_hearing_test, viewGroup, false);
        // id of the required child that is checked next; reported if it is missing
        int missingId = R.id.btn_next;
        // The checks stop at the first null, so when several children are missing only the
        // earliest one in this order appears in the exception.
        Button btnNext = view.findViewById(R.id.btn_next);
        if (btnNext != null) {
            missingId = R.id.btn_start;
            Button btnStart = view.findViewById(R.id.btn_start);
            if (btnStart != null) {
                missingId = R.id.guideline_hearing_animation;
                // The guideline, both earphone images, the title and tv_start are only tested for
                // presence; they are not stored in the binding.
                if (view.findViewById(R.id.guideline_hearing_animation) != null) {
                    missingId = R.id.iv_animation_left;
                    ImageView ivAnimationLeft = view.findViewById(R.id.iv_animation_left);
                    if (ivAnimationLeft != null) {
                        missingId = R.id.iv_animation_right;
                        ImageView ivAnimationRight = view.findViewById(R.id.iv_animation_right);
                        if (ivAnimationRight != null) {
                            missingId = R.id.iv_earphone_left;
                            if (view.findViewById(R.id.iv_earphone_left) != null) {
                                missingId = R.id.iv_earphone_right;
                                if (view.findViewById(R.id.iv_earphone_right) != null) {
                                    missingId = R.id.iv_hearing_test_back;
                                    ImageView ivHearingTestBack = view.findViewById(R.id.iv_hearing_test_back);
                                    if (ivHearingTestBack != null) {
                                        missingId = R.id.pb_test_hearing_1;
                                        ProgressBar pbTestHearing1 = view.findViewById(R.id.pb_test_hearing_1);
                                        if (pbTestHearing1 != null) {
                                            missingId = R.id.pb_test_hearing_2;
                                            ProgressBar pbTestHearing2 = view.findViewById(R.id.pb_test_hearing_2);
                                            if (pbTestHearing2 != null) {
                                                missingId = R.id.pb_test_hearing_3;
                                                ProgressBar pbTestHearing3 = view.findViewById(R.id.pb_test_hearing_3);
                                                if (pbTestHearing3 != null) {
                                                    missingId = R.id.pb_test_hearing_4;
                                                    ProgressBar pbTestHearing4 = view.findViewById(R.id.pb_test_hearing_4);
                                                    if (pbTestHearing4 != null) {
                                                        missingId = R.id.pb_test_hearing_5;
                                                        ProgressBar pbTestHearing5 = view.findViewById(R.id.pb_test_hearing_5);
                                                        if (pbTestHearing5 != null) {
                                                            missingId = R.id.pb_test_hearing_6;
                                                            ProgressBar pbTestHearing6 = view.findViewById(R.id.pb_test_hearing_6);
                                                            if (pbTestHearing6 != null) {
                                                                missingId = R.id.pb_test_hearing_7;
                                                                ProgressBar pbTestHearing7 = view.findViewById(R.id.pb_test_hearing_7);
                                                                if (pbTestHearing7 != null) {
                                                                    missingId = R.id.pb_test_hearing_8;
                                                                    ProgressBar pbTestHearing8 = view.findViewById(R.id.pb_test_hearing_8);
                                                                    if (pbTestHearing8 != null) {
                                                                        missingId = R.id.tv_hearing_test_title;
                                                                        if (view.findViewById(R.id.tv_hearing_test_title) != null) {
                                                                            missingId = R.id.tv_start;
                                                                            if (view.findViewById(R.id.tv_start) != null) {
                                                                                // The inflated root must be a ConstraintLayout, or
                                                                                // this cast throws ClassCastException even when
                                                                                // every child was found.
                                                                                ConstraintLayout root = (ConstraintLayout) view;
                                                                                // Arguments must follow the binding constructor's
                                                                                // parameter order. The bars go in step order 1 to 8,
                                                                                // which advanceProgressBar relies on when it reads
                                                                                // the pbTestHearingN fields.
                                                                                this.binding = new FragmentHearingTestBinding(root,
                                                                                        btnNext, btnStart, ivAnimationLeft, ivAnimationRight,
                                                                                        ivHearingTestBack, pbTestHearing1, pbTestHearing2,
                                                                                        pbTestHearing3, pbTestHearing4, pbTestHearing5,
                                                                                        pbTestHearing6, pbTestHearing7, pbTestHearing8);
                                                                                d_2.g(root, "binding.root");
                                                                                return root;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a check failed; getResourceName gives the package:type/name form of
        // missingId, so the message names the absent view rather than a bare integer.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        d_2.h(view, "view");

        // With requireActivity() as owner, the provider returns one instance per activity, shared
        // with any fragment of that activity that asks for HearingTestViewModel.
        HearingTestViewModel viewModel = new ViewModelProvider(requireActivity()).get(HearingTestViewModel.class);
        this.hearingTestViewModel = viewModel;
        // reset runs every time the view is created, not only on first creation. Recreating this
        // view therefore also resets the model instance that the end fragment sees.
        viewModel.reset();
        FragmentHearingTestBinding fragmentHearingTestBinding = this.binding;
        d_2.e(fragmentHearingTestBinding);
        ProgressBar firstBar = fragmentHearingTestBinding.pbTestHearing1;
        d_2.g(firstBar, "binding.pbTestHearing1");
        // The test always restarts at bar 1; savedInstanceState is not read, so a recreated view
        // does not resume at the earlier step.
        this.progressBar = firstBar;

        FragmentHearingTestBinding fragmentHearingTestBinding2 = this.binding;
        d_2.e(fragmentHearingTestBinding2);
        // The back image, start button and next button all use HearingTestClickListener with this
        // fragment and the indexes 0, 1 and 2 in that order.
        fragmentHearingTestBinding2.ivHearingTestBack.setOnClickListener(new HearingTestClickListener(this, 0));
        FragmentHearingTestBinding fragmentHearingTestBinding3 = this.binding;
        d_2.e(fragmentHearingTestBinding3);
        fragmentHearingTestBinding3.btnStart.setOnClickListener(new HearingTestClickListener(this, 1));
        FragmentHearingTestBinding fragmentHearingTestBinding4 = this.binding;
        d_2.e(fragmentHearingTestBinding4);
        fragmentHearingTestBinding4.btnNext.setOnClickListener(new HearingTestClickListener(this, 2));

        HearingTestViewModel hearingTestViewModel3 = this.hearingTestViewModel;
        if (hearingTestViewModel3 != null) {
            // Observing with getViewLifecycleOwner ties each observer to this view. It is removed
            // when the view is destroyed, so the next onViewCreated adds a fresh set instead of
            // stacking callbacks onto old views.
            hearingTestViewModel3.getTestDoneLiveData().observe(getViewLifecycleOwner(), new ObserverWrapper(3, new HearingTestStateObserver(this, 0)));
            HearingTestViewModel hearingTestViewModel4 = this.hearingTestViewModel;
            if (hearingTestViewModel4 != null) {
                hearingTestViewModel4.getAmplitudeLiveData().observe(getViewLifecycleOwner(), new ObserverWrapper(3, new HearingTestStateObserver(this, 1)));
                HearingTestViewModel hearingTestViewModel5 = this.hearingTestViewModel;
                if (hearingTestViewModel5 != null) {
                    // The three streams (testDone, amplitude, frequency) each get a
                    // HearingTestStateObserver with this fragment and the indexes 0, 1 and 2,
                    // wrapped in ObserverWrapper with code 3.
                    hearingTestViewModel5.getFrequencyLiveData().observe(getViewLifecycleOwner(), new ObserverWrapper(3, new HearingTestStateObserver(this, 2)));
                    return;
                }
            }
        }
        d_2.U("hearingTestViewModel");
        throw null;
    }

    /**
     * Moves progressBar one bar forward and sets the new bar's max to maxProgress. Example:
     * starting from pb_test_hearing_1, three calls leave pb_test_hearing_4 current with max 100.
     * From pb_test_hearing_8 there is no next bar: the screen navigates to the end fragment, and
     * progressBar stays on the eighth bar, which gets setMax again. A current id outside the eight
     * leaves progressBar unchanged. onViewCreated must have run first, since it sets both progressBar and
     * hearingTestViewModel.
     */
    public final void advanceProgressBar(boolean stopTone) {
        // With stopTone true, the view model's level is set to 1.0 and its tone, if present, is
        // stopped before the bar moves. With stopTone false only the bar moves.
        if (stopTone) {
            HearingTestViewModel hearingTestViewModel = this.hearingTestViewModel;
            if (hearingTestViewModel != null) {
                hearingTestViewModel.amplitude.setValue(Double.valueOf(1.0d));
                // tone may be null here; the bar still advances in that case and only the
                // amplitude write happens.
                AudioConfig tone = hearingTestViewModel.tone;
                if (tone != null) {
                    tone.stop();
                }
            } else {
                d_2.U("hearingTestViewModel");
                throw null;
            }
        }
        // Each branch re-reads this.progressBar and compares its id with one bar in turn. For
        // example, a current id of pb_test_hearing_3 fails the first two tests, matches the third
        // and sets nextBar to pbTestHearing4.
        ProgressBar progressBar2 = this.progressBar;
        if (progressBar2 != null) {
            ProgressBar nextBar = null;
            if (progressBar2.getId() == R.id.pb_test_hearing_1) {
                FragmentHearingTestBinding fragmentHearingTestBinding = this.binding;
                d_2.e(fragmentHearingTestBinding);
                nextBar = fragmentHearingTestBinding.pbTestHearing2;
                d_2.g(nextBar, "binding.pbTestHearing2");
            } else {
                ProgressBar progressBar4 = this.progressBar;
                if (progressBar4 == null) {
                    d_2.U("progressBar");
                    throw null;
                } else if (progressBar4.getId() == R.id.pb_test_hearing_2) {
                    FragmentHearingTestBinding fragmentHearingTestBinding2 = this.binding;
                    d_2.e(fragmentHearingTestBinding2);
                    nextBar = fragmentHearingTestBinding2.pbTestHearing3;
                    d_2.g(nextBar, "binding.pbTestHearing3");
                } else {
                    ProgressBar progressBar5 = this.progressBar;
                    if (progressBar5 == null) {
                        d_2.U("progressBar");
                        throw null;
                    } else if (progressBar5.getId() == R.id.pb_test_hearing_3) {
                        FragmentHearingTestBinding fragmentHearingTestBinding3 = this.binding;
                        d_2.e(fragmentHearingTestBinding3);
                        nextBar = fragmentHearingTestBinding3.pbTestHearing4;
                        d_2.g(nextBar, "binding.pbTestHearing4");
                    } else {
                        ProgressBar progressBar6 = this.progressBar;
                        if (progressBar6 == null) {
                            d_2.U("progressBar");
                            throw null;
                        } else if (progressBar6.getId() == R.id.pb_test_hearing_4) {
                            FragmentHearingTestBinding fragmentHearingTestBinding4 = this.binding;
                            d_2.e(fragmentHearingTestBinding4);
                            nextBar = fragmentHearingTestBinding4.pbTestHearing5;
                            d_2.g(nextBar, "binding.pbTestHearing5");
                        } else {
                            ProgressBar progressBar7 = this.progressBar;
                            if (progressBar7 == null) {
                                d_2.U("progressBar");
                                throw null;
                            } else if (progressBar7.getId() == R.id.pb_test_hearing_5) {
                                FragmentHearingTestBinding fragmentHearingTestBinding5 = this.binding;
                                d_2.e(fragmentHearingTestBinding5);
                                nextBar = fragmentHearingTestBinding5.pbTestHearing6;
                                d_2.g(nextBar, "binding.pbTestHearing6");
                            } else {
                                ProgressBar progressBar8 = this.progressBar;
                                if (progressBar8 == null) {
                                    d_2.U("progressBar");
                                    throw null;
                                } else if (progressBar8.getId() != R.id.pb_test_hearing_6) {
                                    ProgressBar progressBar9 = this.progressBar;
                                    if (progressBar9 == null) {
                                        d_2.U("progressBar");
                                        throw null;
                                    } else if (progressBar9.getId() == R.id.pb_test_hearing_7) {
                                        FragmentHearingTestBinding fragmentHearingTestBinding6 = this.binding;
                                        d_2.e(fragmentHearingTestBinding6);
                                        nextBar = fragmentHearingTestBinding6.pbTestHearing8;
                                        d_2.g(nextBar, "binding.pbTestHearing8");
                                    } else {
                                        ProgressBar progressBar10 = this.progressBar;
                                        if (progressBar10 == null) {
                                            d_2.U("progressBar");
                                            // An id matching none of the eight bars picks nothing
                                            // and skips navigation, so only setMax below runs.
                                            throw null;
                                        } else if (progressBar10.getId() == R.id.pb_test_hearing_8) {
                                            // Last step: no bar follows, so nextBar stays
                                            // null and the end-fragment action is taken instead.
                                            NavHostFragment.findNavController(this).navigate(R.id.action_hearing_test_fragment_to_hearing_test_end_fragment, null, null);
                                        }
                                    }
                                } else {
                                    FragmentHearingTestBinding fragmentHearingTestBinding7 = this.binding;
                                    d_2.e(fragmentHearingTestBinding7);
                                    nextBar = fragmentHearingTestBinding7.pbTestHearing7;
                                    d_2.g(nextBar, "binding.pbTestHearing7");
                                }
                            }
                        }
                    }
                }
            }
            // nextBar is null after the eighth bar or after an unknown id. progressBar then keeps
            // its current bar, which is why the field never moves backward or past the eighth.
            if (nextBar != null) {
                this.progressBar = nextBar;
            }
            ProgressBar progressBar11 = this.progressBar;
            if (progressBar11 != null) {
                // This method sets only the maximum of the current bar, never its progress value.
                progressBar11.setMax(this.maxProgress);
            } else {
                d_2.U("progressBar");
                throw null;
            }
        } else {
            // Reached when advanceProgressBar runs before onViewCreated has set progressBar.
            d_2.U("progressBar");
            throw null;
        }
    }
}
