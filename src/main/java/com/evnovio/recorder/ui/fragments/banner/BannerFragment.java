/*
 * Builds and drives a purchase banner screen. onCreateView inflates the layout, confirms that each
 * required child view exists, and wraps the views in a binding. onViewCreated then wires that
 * binding to two view models shared with the host activity, to remote config values and to a
 * stored "first open" preference. Listeners, LiveData observers and a coroutine are all tied to
 * the view lifecycle, so they stop together with the binding. The screen is left through close,
 * which may start MainActivity and then always finishes the host activity.
 */
package com.evnovio.recorder.ui.fragments.banner;

import androidx.preference.PreferenceManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DispatchFunction;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.evnovio.App;
import com.evnovio.recorder.MainActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mymedia.recorder.R;

import observers.ObserverWrapper;
import app.clicks.ActionClickListener;
import databinding.FragmentBannerBinding;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import util.ViewLookup;
import app.viewmodel.PurchaseViewModel;
import app.viewmodel.StatusViewModel;

import ui.BackPressCallback;
import ui.BannerCollector;
import ui.BillingClickListener;
import ui.CloseClickListener;
import ui.LinkClickListener;
import ui.PremiumStateUpdater;

/**
 * Subscription banner screen. binding is non-null only between onCreateView and onDestroyView; every access
 * re-reads the field and asserts it.
 */
public final class BannerFragment extends Fragment {
    /**
     * Holds the seventeen child views looked up in onCreateView plus the root. It is cleared in
     * onDestroyView, so code that runs after that and reads it through Intrinsics.checkNotNull
     * throws NullPointerException instead of touching views that are gone.
     */
    public FragmentBannerBinding binding;
    /**
     * Comes from the application context rather than the fragment, which is why the constructor
     * can build it before the fragment is attached. It stores the "first open" flag that
     * onViewCreated reads and then clears.
     */
    public final SharedPreferences prefs;
    /**
     * Read twice in onViewCreated, for a boolean that picks the continue button's label and for a
     * long that decides whether the rate flag is set. The values are whatever the instance
     * currently holds; nothing here fetches or activates new ones.
     */
    public final FirebaseRemoteConfig remoteConfig;
    /**
     * Set in onViewCreated from the remote config key; its only use in this class is choosing
     * between the start_premium and continue_banner strings for the continue button.
     */
    public boolean isPremium;
    public static final int INITIAL_STATE = 0;

    /**
     * Runs before the fragment has a context, so it relies on the static App.application being
     * assigned by the time the fragment is created.
     */
    public BannerFragment() {
        // Ініціалізація полів
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Raises an exception if getInstance() yields null, so remoteConfig is never null after
        // construction.
        Intrinsics.checkNotNullExpressionValue(config, "getInstance()");
        this.remoteConfig = config;

        Application application = App.application;
        Context context = App.application;
        // The default shared preferences are one file per application, so this is the same store
        // any other code reading getDefaultSharedPreferences with the application context sees.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Inflates fragment_banner without attaching it to the container, because the fragment manager
     * adds the returned root itself. The lookups form one nested chain, and only when all of them
     * succeed is the binding assigned and the root returned. Views that are only checked and not
     * kept still have to be present. Any missing view ends the chain and falls through to the
     * throw at the bottom.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        // id always holds the ID of the lookup about to run, so when a lookup fails it names that
        // first missing view in the exception. For example, if iv_close is absent, id is still
        // R.id.iv_close when the chain exits, and the message ends with that resource's name.
        int id = R.id.btn_continue;
        // Each lookup searches the inflated tree by ID. The cast means a view found under the
        // right ID but of another type fails with ClassCastException rather than with the
        // missing-view message.
        Button btnContinue = (Button) ViewLookup.findChildView(view, R.id.btn_continue);
        if (btnContinue != null) {
            id = R.id.cl_continue_free;
            ConstraintLayout clContinueFree = (ConstraintLayout) ViewLookup.findChildView(view, R.id.cl_continue_free);
            if (clContinueFree != null) {
                id = R.id.constraint_layout_benefits;
                if ((ConstraintLayout) ViewLookup.findChildView(view, R.id.constraint_layout_benefits) != null) {
                    id = R.id.iv_3_months_check;
                    ImageView iv3MonthsCheck = (ImageView) ViewLookup.findChildView(view, R.id.iv_3_months_check);
                    if (iv3MonthsCheck != null) {
                        id = R.id.iv_amplify_sound_benefits;
                        if ((ImageView) ViewLookup.findChildView(view, R.id.iv_amplify_sound_benefits) != null) {
                            id = R.id.iv_close;
                            ImageView ivClose = (ImageView) ViewLookup.findChildView(view, R.id.iv_close);
                            if (ivClose != null) {
                                id = R.id.iv_continue_benefits;
                                if ((ImageView) ViewLookup.findChildView(view, R.id.iv_continue_benefits) != null) {
                                    id = R.id.iv_custom_benefits;
                                    if ((ImageView) ViewLookup.findChildView(view, R.id.iv_custom_benefits) != null) {
                                        id = R.id.iv_hear_benefits;
                                        if ((ImageView) ViewLookup.findChildView(view, R.id.iv_hear_benefits) != null) {
                                            id = R.id.iv_mic;
                                            if ((ImageView) ViewLookup.findChildView(view, R.id.iv_mic) != null) {
                                                id = R.id.iv_month_check;
                                                ImageView ivMonthCheck = (ImageView) ViewLookup.findChildView(view, R.id.iv_month_check);
                                                if (ivMonthCheck != null) {
                                                    id = R.id.iv_noise_suppression_benefits;
                                                    if ((ImageView) ViewLookup.findChildView(view, R.id.iv_noise_suppression_benefits) != null) {
                                                        id = R.id.iv_sync_benefits;
                                                        if ((ImageView) ViewLookup.findChildView(view, R.id.iv_sync_benefits) != null) {
                                                            id = R.id.layout_3_months;
                                                            ConstraintLayout layout3Months = (ConstraintLayout) ViewLookup.findChildView(view, R.id.layout_3_months);
                                                            if (layout3Months != null) {
                                                                id = R.id.layout_month;
                                                                ConstraintLayout layoutMonth = (ConstraintLayout) ViewLookup.findChildView(view, R.id.layout_month);
                                                                if (layoutMonth != null) {
                                                                    id = R.id.pb_purchasing;
                                                                    ProgressBar pbPurchasing = (ProgressBar) ViewLookup.findChildView(view, R.id.pb_purchasing);
                                                                    if (pbPurchasing != null) {
                                                                        id = R.id.tv_3_months;
                                                                        TextView tv3Months = (TextView) ViewLookup.findChildView(view, R.id.tv_3_months);
                                                                        if (tv3Months != null) {
                                                                            id = R.id.tv_amplify_sound_benefits;
                                                                            if ((TextView) ViewLookup.findChildView(view, R.id.tv_amplify_sound_benefits) != null) {
                                                                                id = R.id.tv_continue_benefits;
                                                                                if ((TextView) ViewLookup.findChildView(view, R.id.tv_continue_benefits) != null) {
                                                                                    id = R.id.tv_custom_benefits;
                                                                                    if ((TextView) ViewLookup.findChildView(view, R.id.tv_custom_benefits) != null) {
                                                                                        id = R.id.tv_free;
                                                                                        TextView tvFree = (TextView) ViewLookup.findChildView(view, R.id.tv_free);
                                                                                        if (tvFree != null) {
                                                                                            id = R.id.tv_hear_benefits;
                                                                                            if ((TextView) ViewLookup.findChildView(view, R.id.tv_hear_benefits) != null) {
                                                                                                id = R.id.tv_month;
                                                                                                TextView tvMonth = (TextView) ViewLookup.findChildView(view, R.id.tv_month);
                                                                                                if (tvMonth != null) {
                                                                                                    id = R.id.tv_noise_suppression_benefits;
                                                                                                    if ((TextView) ViewLookup.findChildView(view, R.id.tv_noise_suppression_benefits) != null) {
                                                                                                        id = R.id.tv_privacy_policy;
                                                                                                        TextView tvPrivacyPolicy = (TextView) ViewLookup.findChildView(view, R.id.tv_privacy_policy);
                                                                                                        if (tvPrivacyPolicy != null) {
                                                                                                            id = R.id.tv_restore;
                                                                                                            TextView tvRestore = (TextView) ViewLookup.findChildView(view, R.id.tv_restore);
                                                                                                            if (tvRestore != null) {
                                                                                                                id = R.id.tv_save;
                                                                                                                TextView tvSave = (TextView) ViewLookup.findChildView(view, R.id.tv_save);
                                                                                                                if (tvSave != null) {
                                                                                                                    id = R.id.tv_subtitle;
                                                                                                                    if ((TextView) ViewLookup.findChildView(view, R.id.tv_subtitle) != null) {
                                                                                                                        id = R.id.tv_sync_benefits;
                                                                                                                        if ((TextView) ViewLookup.findChildView(view, R.id.tv_sync_benefits) != null) {
                                                                                                                            id = R.id.tv_terms_of_use;
                                                                                                                            TextView tvTermsOfUse = (TextView) ViewLookup.findChildView(view, R.id.tv_terms_of_use);
                                                                                                                            if (tvTermsOfUse != null) {
                                                                                                                                id = R.id.tv_title;
                                                                                                                                if ((TextView) ViewLookup.findChildView(view, R.id.tv_title) != null) {
                                                                                                                                    id = R.id.tv_unavailable_3_months;
                                                                                                                                    TextView tvUnavailable3Months = (TextView) ViewLookup.findChildView(view, R.id.tv_unavailable_3_months);
                                                                                                                                    if (tvUnavailable3Months != null) {
                                                                                                                                        id = R.id.tv_unavailable_month;
                                                                                                                                        TextView tvUnavailableMonth = (TextView) ViewLookup.findChildView(view, R.id.tv_unavailable_month);
                                                                                                                                        if (tvUnavailableMonth != null) {
                                                                                                                                            id = R.id.view;
                                                                                                                                            if (ViewLookup.findChildView(view, R.id.view) != null) {
                                                                                                                                                id = R.id.view2;
                                                                                                                                                if (ViewLookup.findChildView(view, R.id.view2) != null) {
                                                                                                                                                    id = R.id.view3;
                                                                                                                                                    if (ViewLookup.findChildView(view, R.id.view3) != null) {
                                                                                                                                                        id = R.id.view4;
                                                                                                                                                        if (ViewLookup.findChildView(view, R.id.view4) != null) {
                                                                                                                                                            id = R.id.view5;
                                                                                                                                                            if (ViewLookup.findChildView(view, R.id.view5) != null) {
                                                                                                                                                                id = R.id.view_line;
                                                                                                                                                                if (ViewLookup.findChildView(view, R.id.view_line) != null) {
                                                                                                                                                                    // The inflated root itself must be a
                                                                                                                                                                    // ConstraintLayout; any other root type would fail
                                                                                                                                                                    // this cast even when every child lookup succeeded.
                                                                                                                                                                    ConstraintLayout root = (ConstraintLayout) view;
                                                                                                                                                                    // Only views this class uses later are passed in.
                                                                                                                                                                    // The benefit icons and texts, the title, the
                                                                                                                                                                    // subtitle and the plain spacer views are checked
                                                                                                                                                                    // above but not stored.
                                                                                                                                                                    this.binding = new FragmentBannerBinding(root, btnContinue, clContinueFree, iv3MonthsCheck, ivClose, ivMonthCheck, layout3Months, layoutMonth, pbPurchasing, tv3Months, tvFree, tvMonth, tvPrivacyPolicy, tvRestore, tvSave, tvTermsOfUse, tvUnavailable3Months, tvUnavailableMonth);
                                                                                                                                                                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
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
                }
            }
        }
        // This is reached only when some lookup above returned null. getResourceName turns the
        // numeric ID into its package:type/entry form for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The view is being torn down while the fragment object may live on, for example on the back
     * stack, so the binding must not outlive it.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Nulling the field lets the old view hierarchy be collected. onViewCreated rebuilds every
        // listener and visibility state if a new view is created later.
        this.binding = null;
    }

    /**
     * Order matters here. The preference is read before it is cleared at the end, so the first
     * view after install sees isFirstOpen true. A later view for the same fragment, such as one
     * rebuilt after a configuration change, then sees false and shows the close icon instead of
     * the continue-free area.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        // With both arguments false, every check mark, price and save label is hidden and both
        // "unavailable" labels are shown. That is the state the screen keeps until observers or
        // the collector change it.
        updateButtonVisibility(false, false);

        FragmentActivity requireActivity = requireActivity();
        Intent intent = requireActivity.getIntent();
        // A missing intent or a missing extra both count as false. The value is captured once and
        // handed to the back-press callback, the close listeners, the premium updater and the rate
        // condition.
        boolean startOpen = intent != null ? intent.getBooleanExtra("start open", false) : false;
        boolean finalStartOpen = startOpen;

        // Registered against the view lifecycle owner, so the callback is removed automatically
        // when this view is destroyed and is not stacked twice when the view is recreated.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new BackPressCallback(this, finalStartOpen));

        // Both providers are scoped to the activity, so these are the same instances any other
        // fragment of the activity gets. close later reads the flag from the very StatusViewModel
        // set below.
        StatusViewModel statusViewModel = (StatusViewModel) new ViewModelProvider(requireActivity()).get(StatusViewModel.class);
        PurchaseViewModel purchaseViewModel = (PurchaseViewModel) new ViewModelProvider(requireActivity()).get(PurchaseViewModel.class);


        // Defaults to true, so a device that has never stored the key is treated as a first open.
        boolean isFirstOpen = this.prefs.getBoolean("first open", true);
        // Reads the boolean from the current remote config values; a key with no value yields
        // false, which selects the continue_banner label below.
        this.isPremium = this.remoteConfig.getBoolean("AppAndroidUpdate");

        FragmentBannerBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        View clContinueFree = binding.clContinueFree;
        Intrinsics.checkNotNullExpressionValue(clContinueFree, "binding.clContinueFree");
        // On first open the continue-free area is visible and the close icon is GONE; on later
        // opens it is the reverse. Exactly one of the two exit controls is therefore offered.
        clContinueFree.setVisibility(isFirstOpen ? View.VISIBLE : View.GONE);

        FragmentBannerBinding binding2 = this.binding;
        Intrinsics.checkNotNull(binding2);
        // Both exit controls get the same listener type with the same startOpen value, differing
        // only in the trailing int, 0 here and 1 for the close icon.
        binding2.clContinueFree.setOnClickListener(new CloseClickListener(this, finalStartOpen, 0));

        FragmentBannerBinding binding3 = this.binding;
        Intrinsics.checkNotNull(binding3);
        View closeButton = binding3.ivClose;
        Intrinsics.checkNotNullExpressionValue(closeButton, "binding.ivClose");
        // GONE rather than INVISIBLE, so the hidden control takes no layout space.
        closeButton.setVisibility(isFirstOpen ? View.GONE : View.VISIBLE);

        FragmentBannerBinding binding4 = this.binding;
        Intrinsics.checkNotNull(binding4);
        binding4.ivClose.setOnClickListener(new CloseClickListener(this, finalStartOpen, 1));

        // A missing key reads as 0, which matches neither branch below, so the rate flag stays
        // unset.
        long showAndroidRate = this.remoteConfig.getLong("ShowAndroidRate");

        // && binds tighter than ||, so the flag is set either on a first open when the value is 1,
        // or on a later open when the value is 2 and the activity was started with the start-open
        // extra. For example, a second visit with value 2 and no extra sets nothing.
        if (isFirstOpen && showAndroidRate == 1 || (!isFirstOpen && showAndroidRate == 2 && finalStartOpen)) {
            statusViewModel.flag.setValue(true);
        }

        final PurchaseViewModel finalPurchaseViewModel = purchaseViewModel;

        // The raw LiveData type means the values reach the observer unchecked. Both observers
        // below use the view lifecycle owner, so they receive values only while the view is at
        // least started and detach when it is destroyed.
        LiveData purchaseStates = purchaseViewModel.skuDetailsLiveData;
        LifecycleOwner owner = getViewLifecycleOwner();
        DispatchFunction tag = new DispatchFunction(this, 5);

        // LiveData replays its current value on observe if it already has one, so a state loaded
        // before this view existed is delivered right away.
        purchaseStates.observe(owner, new ObserverWrapper(11, tag));

        LifecycleOwner owner2 = getViewLifecycleOwner();
        PremiumStateUpdater tag2 = new PremiumStateUpdater(this, finalStartOpen);

        // Attached after the skuDetails observer but on the same owner, so both start and stop
        // receiving with this view.
        finalPurchaseViewModel.purchaseEvent.observe(owner2, new ObserverWrapper(11, tag2));

        FragmentBannerBinding binding6 = this.binding;
        Intrinsics.checkNotNull(binding6);
        // Each plan row sends its clicks to the shared PurchaseViewModel, with the trailing int
        // telling the two rows apart, 0 for the month row and 1 for the three-month row.
        binding6.layoutMonth.setOnClickListener(new BillingClickListener(finalPurchaseViewModel, 0));

        FragmentBannerBinding binding7 = this.binding;
        Intrinsics.checkNotNull(binding7);
        binding7.layout3Months.setOnClickListener(new BillingClickListener(finalPurchaseViewModel, 1));

        // The coroutine scope of the view lifecycle
        final LifecycleOwner owner3 = getViewLifecycleOwner();
        // The view lifecycle's coroutine scope is cancelled when the view is destroyed, which ends
        // the collector before the binding is nulled and so keeps it from reaching a cleared
        // binding.
        LifecycleCoroutineScope impl = LifecycleOwnerKt.getLifecycleScope(owner3);
        BuildersKt.launch(impl, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BannerCollector(this, finalPurchaseViewModel, null));


        FragmentBannerBinding binding9 = this.binding;
        Intrinsics.checkNotNull(binding9);
        // isPremium was assigned a few lines up, so the label reflects the remote config value
        // read in this same call.
        String buttonText = getString(this.isPremium ? R.string.start_premium : R.string.continue_banner);
        binding9.btnContinue.setText(buttonText);

        FragmentBannerBinding binding10 = this.binding;
        Intrinsics.checkNotNull(binding10);
        binding10.btnContinue.setOnClickListener(new ActionClickListener(finalPurchaseViewModel, 6, this));

        FragmentBannerBinding binding11 = this.binding;
        Intrinsics.checkNotNull(binding11);
        // A TextView must be selected for marquee ellipsizing to scroll, so this matters for any
        // of these texts laid out with marquee.
        binding11.tvTermsOfUse.setSelected(true);

        FragmentBannerBinding binding12 = this.binding;
        Intrinsics.checkNotNull(binding12);
        binding12.tvPrivacyPolicy.setSelected(true);


        FragmentBannerBinding binding13 = this.binding;
        Intrinsics.checkNotNull(binding13);
        // One listener type serves three links, told apart only by the trailing int: 0 for terms
        // of use, 1 for the privacy policy and 2 for restore.
        binding13.tvTermsOfUse.setOnClickListener(new LinkClickListener(this, 0));

        FragmentBannerBinding binding14 = this.binding;
        Intrinsics.checkNotNull(binding14);
        binding14.tvPrivacyPolicy.setOnClickListener(new LinkClickListener(this, 1));

        FragmentBannerBinding binding15 = this.binding;
        Intrinsics.checkNotNull(binding15);
        binding15.tvRestore.setOnClickListener(new LinkClickListener(this, 2));

        // apply updates the in-memory preferences at once and writes to disk in the background.
        // Any later read, including the next onViewCreated, sees false even before the write
        // finishes.
        if (isFirstOpen) {
            this.prefs.edit().putBoolean("first open", false).apply();
        }
    }

    /**
     * The intent carries "rate" true only when the activity-scoped flag holds Boolean.TRUE; a null
     * value, as when the rate condition never matched, gives false. Whether or not MainActivity is
     * started, the host activity is finished, so calling this with false simply leaves the flow.
     * requireActivity throws if the fragment is no longer attached.
     */
    public final void close(boolean startOpen) {
        if (startOpen) {
            // The rate request set above is handed on to the main screen, whose flag shows the dialog.
            Intent main = new Intent(requireActivity(), MainActivity.class);
            // Building a new ViewModelProvider here returns the existing activity-scoped
            // StatusViewModel, not a fresh one, so the value set in onViewCreated is what gets
            // read.
            main.putExtra("rate", Boolean.TRUE.equals(new ViewModelProvider(requireActivity()).get(StatusViewModel.class).flag.getValue()));
            startActivity(main);
        }
        // Runs after startActivity, so the next screen is already queued when this activity
        // finishes.
        requireActivity().finish();
    }


    /**
     * The first argument drives the month row's check mark, free label, month label and
     * "unavailable" label. The second drives the three-month row's check mark, price, save label
     * and "unavailable" label. The two rows are set independently, so any mix of the two is
     * allowed.
     */
    public final void updateButtonVisibility(boolean freeVisible, boolean premiumVisible) {
        FragmentBannerBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // INVISIBLE rather than GONE keeps each row's layout fixed while its parts are toggled.
        binding.iv3MonthsCheck.setVisibility(premiumVisible ? View.VISIBLE : View.INVISIBLE);

        FragmentBannerBinding binding2 = this.binding;
        Intrinsics.checkNotNull(binding2);
        binding2.tv3Months.setVisibility(premiumVisible ? View.VISIBLE : View.INVISIBLE);

        FragmentBannerBinding binding3 = this.binding;
        Intrinsics.checkNotNull(binding3);
        binding3.tvSave.setVisibility(premiumVisible ? View.VISIBLE : View.INVISIBLE);

        FragmentBannerBinding binding4 = this.binding;
        Intrinsics.checkNotNull(binding4);
        // The "unavailable" label is always the inverse of the row's other views, so exactly one
        // of the two states shows on each row.
        binding4.tvUnavailable3Months.setVisibility(premiumVisible ? View.INVISIBLE : View.VISIBLE);

        FragmentBannerBinding binding5 = this.binding;
        Intrinsics.checkNotNull(binding5);
        // Like every step in this method, this asserts the binding, so calling it before
        // onCreateView or after onDestroyView throws NullPointerException.
        binding5.ivMonthCheck.setVisibility(freeVisible ? View.VISIBLE : View.INVISIBLE);

        FragmentBannerBinding binding6 = this.binding;
        Intrinsics.checkNotNull(binding6);
        binding6.tvFree.setVisibility(freeVisible ? View.VISIBLE : View.INVISIBLE);

        FragmentBannerBinding binding7 = this.binding;
        Intrinsics.checkNotNull(binding7);
        binding7.tvMonth.setVisibility(freeVisible ? View.VISIBLE : View.INVISIBLE);

        FragmentBannerBinding binding8 = this.binding;
        Intrinsics.checkNotNull(binding8);
        binding8.tvUnavailableMonth.setVisibility(freeVisible ? View.INVISIBLE : View.VISIBLE);
    }
}
