/*
 * A single click handler that serves several screens, with the branch picked by an integer kind
 * fixed at construction. The constructor stores two untyped objects, and onClick casts them to the
 * types that branch expects. The branches close a dialog, pick an input device, toggle a row's
 * action icons, route the hearing-test flow, redeem a promo code, or start a subscription
 * purchase. Any kind outside 0 to 5 falls through to the purchase branch.
 */
package app.clicks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import devices.DeviceSelectionListener;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import app.records.DeviceAdapter;
import app.records.RecordViewHolder;

import model.BuiltInMic;

import app.billing.BillingRepository;
import app.billing.BillingViewModel;
import app.billing.ProductDetailsWrapper;

import databinding.FragmentBannerBinding;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.evnovio.recorder.ui.fragments.HeadphonesOrNoFragment;
import com.evnovio.recorder.ui.fragments.HearingTestEndFragment;
import com.evnovio.recorder.ui.fragments.PromoCodeFragment;
import com.evnovio.recorder.ui.fragments.banner.BannerFragment;
import com.mymedia.recorder.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

import playback.AudioConfig;

import app.settings.SettingsProvider;

import app.viewmodel.HearingTestViewModel;
import app.viewmodel.PurchaseViewModel;
import app.viewmodel.StatusViewModel;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * The two captured values whose meaning depends on kind; a mismatch between kind and the
     * stored types fails with a ClassCastException when the view is clicked, not when the listener
     * is built.
     */
    public final Object first;
    public final Object second;

    /**
     * Chooses the onClick branch: 0 dialog, 1 device, 2 row icons, 3 headphones routing, 4
     * hearing-test end, 5 promo code, anything else purchase.
     */
    public final int kind;

    /**
     * The argument order is (first, kind, second), so callers pass the selector between the two
     * captured objects.
     */
    public ActionClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }


    /**
     * Each branch reads first and second, acts, and returns, so only one branch runs per click.
     */
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                final Context context = (Context) this.first;
                final AlertDialog alertDialog = (AlertDialog) this.second;
                g7.d_2.h(context, "$context");
                // Runs the helper with the context before cancelling, so it acts while the dialog
                // is still showing.
                g7.d_2.P(context);
                alertDialog.cancel();
                return;
            case 1:
                final DeviceAdapter adapter = (DeviceAdapter) this.first;
                final BuiltInMic mic = (BuiltInMic) this.second;
                g7.d_2.h(adapter, "this$0");
                g7.d_2.h(mic, "$mic");
                ((DeviceSelectionListener) adapter.data).onDeviceSelected(mic.device);
                return;
            case 2:
                final Ref.BooleanRef isSettingsOpen = (Ref.BooleanRef) this.first;
                final RecordViewHolder holder = (RecordViewHolder) this.second;
                g7.d_2.h(isSettingsOpen, "$isSettingsOpen");
                g7.d_2.h(holder, "$this_with");
                // The BooleanRef is shared across clicks, so the open state persists between taps:
                // if it starts false, the first tap makes it true and the second returns it to
                // false.
                final boolean toggledValue = isSettingsOpen.element = !isSettingsOpen.element;
                final View durationText = holder.durationText;
                final View removeIcon = holder.removeIcon;
                final View shareIcon = holder.shareIcon;
                // When open, the duration is hidden and share and remove are shown; when closed,
                // the reverse, so the two sets never show together.
                if (toggledValue) {
                    durationText.setVisibility(View.GONE);
                    shareIcon.setVisibility(View.VISIBLE);
                    removeIcon.setVisibility(View.VISIBLE);
                } else {
                    durationText.setVisibility(View.VISIBLE);
                    shareIcon.setVisibility(View.GONE);
                    removeIcon.setVisibility(View.GONE);
                }
                return;
            case 3:
                final StatusViewModel sharedViewModel = (StatusViewModel) this.first;
                final HeadphonesOrNoFragment headphonesFragment = (HeadphonesOrNoFragment) this.second;
                g7.d_2.h(sharedViewModel, "$sharedViewModel");
                g7.d_2.h(headphonesFragment, "this$0");
                // With headphones the user goes straight to the test; without them, the
                // no-headphones instructions screen comes first.
                if (SettingsProvider.INSTANCE.hasHeadphones()) {
                    NavHostFragment.findNavController(headphonesFragment).navigate(R.id.action_headphones_or_no_fragment_to_hearing_test_fragment);
                } else {
                    NavHostFragment.findNavController(headphonesFragment).navigate(R.id.action_headphones_or_no_fragment_to_hearing_test_no_headphones_instruction_fragment);
                }
                return;
            case 4:
                final HearingTestViewModel hearingTestViewModel = (HearingTestViewModel) this.first;
                final HearingTestEndFragment endFragment = (HearingTestEndFragment) this.second;
                g7.d_2.h(hearingTestViewModel, "$hearingTestViewModel");
                g7.d_2.h(endFragment, "this$0");
                // The profile is saved before the tone is released and the flag reset, so the
                // results are stored before the test's state is cleared.
                hearingTestViewModel.saveProfile();
                AudioConfig tone = hearingTestViewModel.tone;
                // tone may be absent, for example if no sound was set up, so release is skipped
                // then.
                if (tone != null) {
                    tone.release();
                }
                // Sets testDone to false before navigating to the recorder screen.
                hearingTestViewModel.testDone.setValue(Boolean.FALSE);
                NavHostFragment.findNavController(endFragment).navigate(R.id.action_hearing_test_end_fragment_to_recorder_fragment);
                return;
            case 5:
                // A matching promo code grants 30 days of free access.
                final PromoCodeFragment this$0Opt = (PromoCodeFragment) this.first;
                final EditText etPromoCode = (EditText) this.second;
                int promoState = PromoCodeFragment.DEFAULT_INDEX;
                g7.d_2.h(this$0Opt, "this$0");
                final Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, 30);
                calendar.getTimeInMillis();
                // Only the typed text is upper-cased, so the stored code must already be upper
                // case to match.
                String codeObj = this$0Opt.deviceInfo.getString("CurrentCode");
                final CharSequence textCode = etPromoCode.getText();
                final Locale locale = Locale.ROOT;
                g7.d_2.g(locale, "ROOT");
                // Locale.ROOT keeps the case mapping independent of the device language.
                String currentCode = textCode.toString().toUpperCase(locale);
                g7.d_2.g(currentCode, "this as java.lang.String).toUpperCase(locale)");
                // An empty stored code never matches, even against empty input, so a missing code
                // cannot grant access.
                if (!codeObj.isEmpty() && g7.d_2.b(codeObj, currentCode)) {
                    // The expiry is computed from the moment of the click: a click at time T
                    // stores T plus 30 days in milliseconds.
                    final Calendar freeAccessEnd = Calendar.getInstance();
                    freeAccessEnd.add(Calendar.DAY_OF_YEAR, 30);
                    this$0Opt.preferences.edit().putLong("SP Date Free Access", freeAccessEnd.getTimeInMillis()).apply();
                    // A separate edit marks the offer as used, so the preferences hold both the
                    // expiry and the used flag.
                    this$0Opt.preferences.edit().putBoolean("SP Access Used", true).apply();
                    this$0Opt.showResultDialog(true);
                } else {
                    this$0Opt.showResultDialog(false);
                }
                return;
            default:
                final PurchaseViewModel billingViewModelOor = (PurchaseViewModel) this.first;
                final BannerFragment this$0Oor3 = (BannerFragment) this.second;
                int value = BannerFragment.INITIAL_STATE;
                g7.d_2.h(billingViewModelOor, "$billingViewModel");
                g7.d_2.h(this$0Oor3, "this$0");

                // A purchaseFlow value of 0 selects the monthly product; any other value selects
                // the three-month one.
                final String productID = ((Number) billingViewModelOor.purchaseFlow.getValue()).intValue() == 0
                        ? "premium_recorder_monthly" : "premium_recorder_3monthly";
                Activity activity = this$0Oor3.requireActivity();
                final BillingViewModel billingSystem = billingViewModelOor.billingSystem;
                billingSystem.getClass();

                Log.d("Billing", "makePurchase id = ".concat(productID));
                // Purchases are queried again before the cached product details and last purchase
                // are read.
                billingSystem.queryPurchases();
                Map skuDetailsList = (Map) billingSystem.skuDetailsLiveData.d();

                ProductDetailsWrapper wrapper;
                ProductDetails skuDetails;
                // Product details are looked up by product ID in the cached map; a missing map or
                // entry leaves skuDetails null and leads to the unavailable toast.
                if (skuDetailsList != null && (wrapper = (ProductDetailsWrapper) skuDetailsList.get(productID)) != null) {
                    skuDetails = wrapper.productDetails;
                } else {
                    skuDetails = null;
                }
                Log.d("Billing", "makePurchase skuDetails = " + skuDetails);

                billingSystem.repository.getClass();

                Purchase activeSubscription = BillingRepository.lastPurchase;
                Log.d("Billing", "makePurchase subFromGoogle = " + activeSubscription);

                List subscriptionOfferDetails;
                ProductDetails.SubscriptionOfferDetails offerDetails;
                final String offerToken;
                // Only the first subscription offer is used; a product with no offers cannot be
                // bought here.
                if (skuDetails != null && (subscriptionOfferDetails = skuDetails.getSubscriptionOfferDetails()) != null
                        && (offerDetails = (ProductDetails.SubscriptionOfferDetails) CollectionsKt.firstOrNull(subscriptionOfferDetails)) != null) {
                    offerToken = offerDetails.getOfferToken();
                } else {
                    offerToken = null;
                }

                boolean listResult;

                if (skuDetails != null && offerToken != null) {
                    // Builds the billing flow parameters and launches the purchase screen.
                    BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetails).setOfferToken(offerToken).build();
                    final BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(g7.d_2.z(productDetailsParams));
                    // With no recorded purchase, a plain new subscription is launched.
                    if (activeSubscription != null) {
                        // The new plan replaces the active one, charged in full at once.
                        billingFlowParamsBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldPurchaseToken(activeSubscription.getPurchaseToken())
                                .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                                .build());
                    }
                    BillingClient billingClientImpl = billingSystem.billingClient;
                    if (billingClientImpl == null) {
                        g7.d_2.U("billingClient");
                        throw null;
                    }
                    // The outcome reaches BillingViewModel.onPurchasesUpdated, which hides the spinner.
                    billingClientImpl.launchBillingFlow(activity, billingFlowParamsBuilder.build());
                    listResult = true;
                } else {
                    listResult = false;
                }

                final boolean result = listResult;

                // listResult is false when details or an offer token were missing; then the user
                // gets a short toast instead of the billing screen.
                if (!result) {

                    final Context fragmentContext = this$0Oor3.requireContext();
                    Toast.makeText(fragmentContext, R.string.purchase_unavailable, 0).show();

                } else {

                    final BannerFragment bannerFragment = this$0Oor3;

                    final FragmentBannerBinding bindingOr = bannerFragment.binding;
                    g7.d_2.e(bindingOr);
                    final View pbPurchasing = bindingOr.pbPurchasing;
                    g7.d_2.g(pbPurchasing, "binding.pbPurchasing");
                    // Shows the purchasing progress bar, since 0 is View.VISIBLE, while the
                    // billing screen is open.
                    pbPurchasing.setVisibility(0);
                }
                return;

        }
    }
}
