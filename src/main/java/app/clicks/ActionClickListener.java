package app.clicks;

import devices.DeviceSelectionListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.records.DeviceAdapter;
import app.records.RecordViewHolder;

import model.BuiltInMic;

import b9.k_2;

import app.billing.BillingRepository;
import app.billing.BillingViewModel;
import app.billing.ProductDetailsWrapper;

import bindings.BannerBinding;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.measurement.u4_2;
import com.google.android.gms.internal.measurement.z5_2;
import com.google.android.gms.internal.play_billing.a2_2;
import com.google.android.gms.internal.play_billing.q_2;
import com.google.android.gms.internal.play_billing.v2_2;
import com.google.android.gms.internal.play_billing.x2_2;
import com.evnovio.recorder.ui.fragments.HeadphonesOrNoFragment;
import com.evnovio.recorder.ui.fragments.HearingTestEndFragment;
import com.evnovio.recorder.ui.fragments.PromoCodeFragment;
import com.evnovio.recorder.ui.fragments.banner.BannerFragment;
import com.mymedia.recorder.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lists.ListUtils;

import org.json.JSONObject;

import playback.AudioConfig;

import q1.s_2;
import q1.v_2;
import q1.w_2;

import remoteconfig.ConfigValues;
import remoteconfig.RemoteConfigSource;

import settings.SettingsProvider;

import utils.TypefaceListener;

import app.viewmodel.HearingTestViewModel;
import app.viewmodel.PurchaseViewModel;
import app.viewmodel.StatusViewModel;

public final class ActionClickListener implements View.OnClickListener {

    public final Object first;
    public final Object second;

    public final int kind;

    public ActionClickListener(Object firstParam, int kind, Object secondParam) {

        this.kind = kind;
        this.first = firstParam;
        this.second = secondParam;

    }


    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                final Context context = (Context) this.first;
                final AlertDialog alertDialog = (AlertDialog) this.second;
                g7.d_2.h(context, "$context");
                g7.d_2.P(context);
                alertDialog.cancel();
                return;
            case 1:
                final DeviceAdapter this$0Opt1 = (DeviceAdapter) this.first;
                final BuiltInMic micOor = (BuiltInMic) this.second;
                g7.d_2.h(this$0Opt1, "this$0");
                g7.d_2.h(micOor, "$mic");
                ((DeviceSelectionListener) this$0Opt1.data).onDeviceSelected(micOor.device);
                return;
            case 2:
                final k_2 isSettingsOpenOor = (k_2) this.first;
                final RecordViewHolder this_withOor = (RecordViewHolder) this.second;
                g7.d_2.h(isSettingsOpenOor, "$isSettingsOpen");
                g7.d_2.h(this_withOor, "$this_with");
                final boolean toggledValue = isSettingsOpenOor.x = !isSettingsOpenOor.x;
                final View tvSize = this_withOor.tvSize;
                final View layoutArchive = this_withOor.layoutArchive;
                final View ivPlay = this_withOor.ivPlay;
                if (toggledValue) {
                    tvSize.setVisibility(8);
                    ivPlay.setVisibility(0);
                    layoutArchive.setVisibility(0);
                } else {
                    tvSize.setVisibility(0);
                    ivPlay.setVisibility(8);
                    layoutArchive.setVisibility(8);
                }
                return;
            case 3:
                final StatusViewModel $sharedViewModelOor = (StatusViewModel) this.first;
                final HeadphonesOrNoFragment this$0Oor = (HeadphonesOrNoFragment) this.second;
                int headphonesState = HeadphonesOrNoFragment.INITIAL_STATE;
                g7.d_2.h($sharedViewModelOor, "$sharedViewModel");
                g7.d_2.h(this$0Oor, "this$0");
                if (SettingsProvider.INSTANCE.hasHeadphones()) {
                    TypefaceListener.findNavController(this$0Oor).j(R.id.action_headphones_or_no_fragment_to_hearing_test_fragment, null, null);
                } else {
                    TypefaceListener.findNavController(this$0Oor).j(R.id.action_headphones_or_no_fragment_to_hearing_test_no_headphones_instruction_fragment, null, null);
                }
                return;
            case 4:
                final HearingTestViewModel $hearingTestViewModelOor = (HearingTestViewModel) this.first;
                final HearingTestEndFragment this$0Oor2 = (HearingTestEndFragment) this.second;
                int hearingEndState = HearingTestEndFragment.INITIAL_STATE;
                g7.d_2.h($hearingTestViewModelOor, "$hearingTestViewModel");
                g7.d_2.h(this$0Oor2, "this$0");
                $hearingTestViewModelOor.saveProfile();
                AudioConfig audioConfigOr = $hearingTestViewModelOor.tone;
                if (audioConfigOr != null) {
                    audioConfigOr.release();
                }
                $hearingTestViewModelOor.testDone.j(Boolean.FALSE);
                TypefaceListener.findNavController(this$0Oor2).j(R.id.action_hearing_test_end_fragment_to_recorder_fragment, null, null);
                return;
            case 5:
                // A matching promo code grants 30 days of free access.
                final PromoCodeFragment this$0Opt = (PromoCodeFragment) this.first;
                final EditText etPromoCode = (EditText) this.second;
                int promoState = PromoCodeFragment.INITIAL_STATE;
                g7.d_2.h(this$0Opt, "this$0");
                final Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, 30);
                calendar.getTimeInMillis();
                final RemoteConfigSource remote = this$0Opt.deviceInfo.h;
                String codeObj = RemoteConfigSource.getString(remote.activeValues, "CurrentCode");
                if (codeObj != null) {
                    final ConfigValues activeValues = remote.activeValues;
                    remote.setValue(activeValues.getSource(), "CurrentCode");
                } else {
                    codeObj = RemoteConfigSource.getString(remote.defaultValues, "CurrentCode");
                    if (codeObj == null) {
                        Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", "String", "CurrentCode"));
                        codeObj = "";
                    }
                }
                final CharSequence textCode = etPromoCode.getText();
                final Locale locale = Locale.ROOT;
                g7.d_2.g(locale, "ROOT");
                String currentCode = textCode.toString().toUpperCase(locale);
                g7.d_2.g(currentCode, "this as java.lang.String).toUpperCase(locale)");
                if (!codeObj.isEmpty() && g7.d_2.b(codeObj, currentCode)) {
                    final Calendar freeAccessEnd = Calendar.getInstance();
                    freeAccessEnd.add(Calendar.DAY_OF_YEAR, 30);
                    this$0Opt.preferences.edit().putLong("SP Date Free Access", freeAccessEnd.getTimeInMillis()).apply();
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

                final String productID = ((Number) billingViewModelOor.purchaseFlow.getValue()).intValue() == 0
                        ? "premium_recorder_monthly" : "premium_recorder_3monthly";
                Activity activity = this$0Oor3.R();
                final BillingViewModel billingSystem = billingViewModelOor.billingSystem;
                billingSystem.getClass();

                z5_2.d("makePurchase id = ".concat(productID));
                billingSystem.queryPurchases();
                Map skuDetailsList = (Map) billingSystem.skuDetailsLiveData.d();

                ProductDetailsWrapper wrapper;
                q1.l_2 skuDetails;
                if (skuDetailsList != null && (wrapper = (ProductDetailsWrapper) skuDetailsList.get(productID)) != null) {
                    skuDetails = wrapper.productDetails;
                } else {
                    skuDetails = null;
                }
                z5_2.d("makePurchase skuDetails = " + skuDetails);

                billingSystem.repository.getClass();

                Purchase activeSubscription = BillingRepository.lastPurchase;
                z5_2.d("makePurchase subFromGoogle = " + activeSubscription);

                ArrayList subscriptionOfferDetails;
                q1.k_2 offerDetails;
                final String offerToken;
                if (skuDetails != null && (subscriptionOfferDetails = skuDetails.i) != null
                        && (offerDetails = (q1.k_2) ListUtils.firstOrNull(subscriptionOfferDetails)) != null) {
                    offerToken = offerDetails.a;
                } else {
                    offerToken = null;
                }

                boolean listResult;

                if (skuDetails != null && offerToken != null) {
                    // Builds the billing flow parameters and launches the purchase screen.
                    final u4_2 productDetailsBuilder = new u4_2((Object) null);
                    productDetailsBuilder.y = skuDetails;
                    if (skuDetails.a() != null) {
                        skuDetails.a().getClass();
                        productDetailsBuilder.z = skuDetails.a().a;
                    }
                    productDetailsBuilder.z = offerToken;

                    if ((q1.l_2) productDetailsBuilder.y == null) {
                        throw new NullPointerException(
                                "ProductDetails is required for constructing ProductDetailsParams.");
                    }

                    List requestList = g7.d_2.z(new q1.e_2(productDetailsBuilder));

                    c.j_2 updateSubscriptionParams;

                    if (activeSubscription != null) {
                        final q1.f_2 subscriptionUpdateParamsBuilder = new q1.f_2(0);

                        final JSONObject originalJson = activeSubscription.c;
                        subscriptionUpdateParamsBuilder.d = originalJson.optString("token",
                                originalJson.optString("purchaseToken"));
                        subscriptionUpdateParamsBuilder.b = 5;
                        updateSubscriptionParams = subscriptionUpdateParamsBuilder.a();
                    } else {
                        updateSubscriptionParams = null;
                    }

                    final q1.d_2 billingFlowParamsBuilder = new q1.d_2();

                    if (updateSubscriptionParams != null) {
                        q1.f_2 paramsBuilder = new q1.f_2(0);

                        paramsBuilder.d = (String) updateSubscriptionParams.z;
                        paramsBuilder.a = updateSubscriptionParams.x;
                        paramsBuilder.b = updateSubscriptionParams.y;
                        paramsBuilder.e = (String) updateSubscriptionParams.A;

                        billingFlowParamsBuilder.C = paramsBuilder;
                    }
                    billingFlowParamsBuilder.A = new ArrayList<>(requestList);

                    final boolean hasIds = (ArrayList) billingFlowParamsBuilder.B != null
                            && !((ArrayList) billingFlowParamsBuilder.B).isEmpty();

                    final boolean hasList = (List) billingFlowParamsBuilder.A != null
                            && !((List) billingFlowParamsBuilder.A).isEmpty();

                    if (!hasIds && !hasList) {
                        throw new IllegalArgumentException(
                                "Details of the products must be provided.");
                    }
                    if (hasIds && hasList) {
                        throw new IllegalArgumentException(
                                "Set SkuDetails or ProductDetailsParams, not both.");
                    }
                    if (hasIds) {
                        if (((ArrayList) billingFlowParamsBuilder.B).contains(null)) {
                            throw new IllegalArgumentException("SKU cannot be null.");
                        }
                        if (((ArrayList) billingFlowParamsBuilder.B).size() > 1) {
                            androidx.activity.i_2.s(((ArrayList) billingFlowParamsBuilder.B).get(0));
                            throw null;
                        }
                    } else {
                        final q1.e_2 head = (q1.e_2) ((List) billingFlowParamsBuilder.A).get(0);
                        for (int k = 0; k < ((List) billingFlowParamsBuilder.A).size(); k++) {
                            final q1.e_2 paramsOor = (q1.e_2) ((List) billingFlowParamsBuilder.A).get(k);

                            if (paramsOor == null) {
                                throw new IllegalArgumentException(
                                        "ProductDetailsParams cannot be null.");
                            }

                            if (k != 0) {
                                final q1.l_2 responsePdt = paramsOor.a;
                                if (!responsePdt.d.equals(head.a.d) && !responsePdt.d.equals("play_pass_subs")) {
                                    throw new IllegalArgumentException(
                                            "All products should have same ProductType.");
                                }
                            }
                        }

                        final String headerPackageName = head.a.b.optString("packageName");

                        for (final q1.e_2 params : (List<q1.e_2>) billingFlowParamsBuilder.A) {
                            if (!head.a.d.equals("play_pass_subs")
                                    && !params.a.d.equals("play_pass_subs")
                                    && !headerPackageName.equals(params.a.b.optString("packageName"))) {
                                throw new IllegalArgumentException(
                                        "All products must have the same package name.");
                            }
                        }
                    }

                    final q1.g_2 build = new q1.g_2();

                    if (hasIds) {
                        androidx.activity.i_2.s(((ArrayList) billingFlowParamsBuilder.B).get(0));
                        throw null;
                    }

                    build.a = hasList && !((q1.e_2) ((List) billingFlowParamsBuilder.A).get(0))
                            .a.b.optString("packageName").isEmpty();
                    build.b = (String) (Object) billingFlowParamsBuilder.y;
                    build.c = (String) (Object) billingFlowParamsBuilder.z;
                    build.d = ((q1.f_2) billingFlowParamsBuilder.C).a();

                    ArrayList skuDetailsArray = (ArrayList) billingFlowParamsBuilder.B;
                    build.f = skuDetailsArray != null ? new ArrayList<>(skuDetailsArray) : new ArrayList<>();
                    build.g = billingFlowParamsBuilder.x;
                    List productParamsList = (List) billingFlowParamsBuilder.A;
                    x2_2 immutableParams;
                    if (productParamsList != null) {
                        immutableParams = x2_2.n((List) productParamsList);
                    } else {
                        v2_2 emptyIterator = x2_2.y;
                        immutableParams = com.google.android.gms.internal.play_billing.b_2.B;
                    }
                    build.e = immutableParams;

                    q1.b_2 billingClientImpl = billingSystem.billingClient;
                    if (billingClientImpl == null) {
                        g7.d_2.U("billingClient");
                        throw null;
                    }

                    checkReady:
                    {
                        u4_2 paramsHolder;
                        q1.h_2 billingResult;
                        a2_2 eventOpt;
                        if (!billingClientImpl.a()) {
                            paramsHolder = billingClientImpl.f;
                            billingResult = s_2.j;
                            eventOpt = TypefaceListener.buildEvent(2, 2, billingResult);
                        } else {
                            final ArrayList skusToUpdate0 = new ArrayList<>();
                            skusToUpdate0.addAll(build.f);
                            final x2_2 productDetailsParamsList = build.e;
                            final Iterator skuDetailsIterator = skusToUpdate0.iterator();
                            androidx.activity.i_2.s(skuDetailsIterator.hasNext() ? skuDetailsIterator.next() : null);

                            final Iterator productDetailsParamsIterator = productDetailsParamsList.iterator();
                            final q1.e_2 productDetailsParams = (q1.e_2) (productDetailsParamsIterator.hasNext()
                                    ? productDetailsParamsIterator.next() : null);

                            q1.l_2 pd = productDetailsParams.a;
                            final String id = pd.c;
                            final String productType = pd.d;
                            final boolean isSubscription = productType.equals("subs");
                            int errorCode = 9;
                            if (isSubscription && !billingClientImpl.i) {
                                q_2.e("BillingClient",
                                        "Current client doesn't support subscriptions.");
                                paramsHolder = billingClientImpl.f;
                                billingResult = s_2.l;
                                eventOpt = TypefaceListener.buildEvent(errorCode, 2, billingResult);
                            } else {
                                c.j_2 params;
                                final boolean condition;
                                if (build.b == null && build.c == null && (String) (params = build.d).A == null
                                        && params.x == 0 && params.y == 0 && !build.a && !build.g) {
                                    condition = false;
                                } else {
                                    condition = true;
                                }

                                if (condition && !billingClientImpl.k) {
                                    q_2.e("BillingClient",
                                            "Current client doesn't support extra params for buy intent.");
                                    paramsHolder = billingClientImpl.f;
                                    billingResult = s_2.f;
                                    errorCode = 18;
                                    eventOpt = TypefaceListener.buildEvent(errorCode, 2, billingResult);
                                } else if (skusToUpdate0.size() > 1 && !billingClientImpl.o) {
                                    q_2.e("BillingClient",
                                            "Current client doesn't support multi-item purchases.");
                                    paramsHolder = billingClientImpl.f;
                                    billingResult = s_2.m;
                                    errorCode = 19;
                                    eventOpt = TypefaceListener.buildEvent(errorCode, 2, billingResult);
                                } else if (productDetailsParamsList.isEmpty() || billingClientImpl.p) {
                                    int failureCode;
                                    failed:
                                    {
                                        notLaunched:
                                        {
                                            Callable callable;
                                            if (billingClientImpl.k) {
                                                final boolean showAlwaysPendingPurchases2 = billingClientImpl.l;
                                                final boolean alternativeBillingEnabled = billingClientImpl.s;
                                                final Bundle buyIntentExtrasBundle = new Bundle();

                                                buyIntentExtrasBundle.putString("playBillingLibraryVersion",
                                                        billingClientImpl.b);
                                                final c.j_2 params2 = build.d;
                                                final int prorationMode = params2.y;
                                                if (prorationMode != 0) {
                                                    buyIntentExtrasBundle.putInt("prorationMode", prorationMode);
                                                } else {
                                                    final int fallbackProrationMode = params2.x;
                                                    if (fallbackProrationMode != 0) {
                                                        buyIntentExtrasBundle.putInt("prorationMode", fallbackProrationMode);
                                                    }
                                                }

                                                if (!TextUtils.isEmpty(build.b)) {
                                                    buyIntentExtrasBundle.putString("accountId", build.b);
                                                }

                                                if (!TextUtils.isEmpty(build.c)) {
                                                    buyIntentExtrasBundle.putString("obfuscatedProfileId", build.c);
                                                }

                                                if (build.g) {
                                                    buyIntentExtrasBundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                                }

                                                if (!TextUtils.isEmpty(null)) {
                                                    buyIntentExtrasBundle.putStringArrayList("skusToReplace",
                                                            new ArrayList<>(Arrays.asList(new String[]{null})));
                                                }

                                                if (!TextUtils.isEmpty((String) build.d.z)) {
                                                    buyIntentExtrasBundle.putString("oldSkuPurchaseToken",
                                                            (String) build.d.z);
                                                }

                                                if (!TextUtils.isEmpty(null)) {
                                                    buyIntentExtrasBundle.putString("oldSkuPurchaseId", null);
                                                }

                                                if (!TextUtils.isEmpty((String) build.d.A)) {
                                                    buyIntentExtrasBundle.putString("originalExternalTransactionId",
                                                            (String) build.d.A);
                                                }

                                                if (!TextUtils.isEmpty(null)) {
                                                    buyIntentExtrasBundle.putString("paymentsPurchaseParams", null);
                                                }
                                                if (showAlwaysPendingPurchases2) {
                                                    buyIntentExtrasBundle.putBoolean("enablePendingPurchases", true);
                                                }
                                                if (alternativeBillingEnabled) {
                                                    buyIntentExtrasBundle.putBoolean("enableAlternativeBilling", true);
                                                }

                                                if (!skusToUpdate0.isEmpty()) {
                                                    final ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                    new ArrayList<>();
                                                    new ArrayList<>();
                                                    new ArrayList<>();
                                                    new ArrayList<>();
                                                    final Iterator skuIterator = skusToUpdate0.iterator();
                                                    if (skuIterator.hasNext()) {
                                                        androidx.activity.i_2.s(skuIterator.next());
                                                        throw null;
                                                    }
                                                    if (!skuDetailsTokens.isEmpty()) {
                                                        buyIntentExtrasBundle.putStringArrayList("skuDetailsTokens",
                                                                skuDetailsTokens);
                                                    }
                                                    if (skusToUpdate0.size() > 1) {
                                                        final ArrayList<String> additionalSkus =
                                                                new ArrayList<>(skusToUpdate0.size() - 1);
                                                        final ArrayList<String> additionalSkuTypes =
                                                                new ArrayList<>(skusToUpdate0.size() - 1);
                                                        if (1 < skusToUpdate0.size()) {
                                                            androidx.activity.i_2.s(skusToUpdate0.get(1));
                                                            throw null;
                                                        }
                                                        buyIntentExtrasBundle.putStringArrayList("additionalSkus",
                                                                additionalSkus);
                                                        buyIntentExtrasBundle.putStringArrayList("additionalSkuTypes",
                                                                additionalSkuTypes);
                                                    }
                                                } else {
                                                    final ArrayList<String> additionalSkus =
                                                            new ArrayList<>(productDetailsParamsList.size() - 1);
                                                    final ArrayList<String> additionalSkuTypes =
                                                            new ArrayList<>(productDetailsParamsList.size() - 1);
                                                    final ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                    final ArrayList<String> offerIdTokens = new ArrayList<>();
                                                    final ArrayList<String> serializedDocIds = new ArrayList<>();

                                                    for (int i = 0; i < productDetailsParamsList.size(); i++) {
                                                        final q1.e_2 detailsParams =
                                                                (q1.e_2) productDetailsParamsList.get(i);
                                                        final q1.l_2 details = detailsParams.a;
                                                        if (!details.g.isEmpty()) {
                                                            skuDetailsTokens.add(details.g);
                                                        }
                                                        offerIdTokens.add(detailsParams.b);
                                                        final String serializedDocId = details.h;
                                                        if (!TextUtils.isEmpty(serializedDocId)) {
                                                            serializedDocIds.add(serializedDocId);
                                                        }

                                                        if (i > 0) {
                                                            additionalSkus.add(((q1.e_2) productDetailsParamsList.get(i)).a.c);
                                                            additionalSkuTypes.add(((q1.e_2) productDetailsParamsList.get(i)).a.d);
                                                        }
                                                    }
                                                    buyIntentExtrasBundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST",
                                                            offerIdTokens);
                                                    if (!skuDetailsTokens.isEmpty()) {
                                                        buyIntentExtrasBundle.putStringArrayList("skuDetailsTokens",
                                                                skuDetailsTokens);
                                                    }

                                                    if (!serializedDocIds.isEmpty()) {
                                                        buyIntentExtrasBundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST",
                                                                serializedDocIds);
                                                    }

                                                    if (!additionalSkus.isEmpty()) {
                                                        buyIntentExtrasBundle.putStringArrayList("additionalSkus", additionalSkus);
                                                        buyIntentExtrasBundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                    }
                                                }

                                                if (buyIntentExtrasBundle.containsKey("SKU_OFFER_ID_TOKEN_LIST")
                                                        && !billingClientImpl.m) {
                                                    paramsHolder = billingClientImpl.f;
                                                    billingResult = s_2.n;
                                                    failureCode = 21;
                                                    break notLaunched;
                                                }

                                                final q1.l_2 headDetails = productDetailsParams.a;
                                                final boolean condition2;
                                                if (!TextUtils.isEmpty(headDetails.b.optString("packageName"))) {
                                                    buyIntentExtrasBundle.putString("skuPackageName",
                                                            headDetails.b.optString("packageName"));
                                                    condition2 = true;
                                                } else {
                                                    condition2 = false;
                                                }

                                                if (!TextUtils.isEmpty(null)) {
                                                    buyIntentExtrasBundle.putString("accountName", null);
                                                }
                                                final Intent intent = activity.getIntent();

                                                if (intent == null) {
                                                    q_2.e("BillingClient", "Activity's intent is null.");
                                                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                                    final String stringExtra = intent.getStringExtra("PROXY_PACKAGE");
                                                    buyIntentExtrasBundle.putString("proxyPackage", stringExtra);
                                                    try {
                                                        buyIntentExtrasBundle.putString("proxyPackageVersion",
                                                                billingClientImpl.e.getPackageManager()
                                                                        .getPackageInfo(stringExtra, 0).versionName);
                                                    } catch (final PackageManager.NameNotFoundException ignored1) {
                                                        buyIntentExtrasBundle.putString("proxyPackageVersion",
                                                                "package not found");
                                                    }
                                                }

                                                final int packageName2 = billingClientImpl.p && !productDetailsParamsList.isEmpty() ? 17
                                                        : billingClientImpl.n && condition2 ? 15 : billingClientImpl.l ? 9 : 6;

                                                callable = new w_2(billingClientImpl, packageName2, id, productType,
                                                        build, buyIntentExtrasBundle);
                                            } else {
                                                callable = new v_2(billingClientImpl, id, productType, 2);
                                            }

                                            final Future future = billingClientImpl.f(callable, 5000L, null,
                                                    billingClientImpl.c);
                                            Exception timeoutException;
                                            timedOut:
                                            {
                                                try {
                                                    try {
                                                        final Bundle responseBundle = (Bundle) future.get(5000L,
                                                                TimeUnit.MILLISECONDS);
                                                        final int responseCode = q_2.a("BillingClient", responseBundle);
                                                        final String debugMessage = q_2.c("BillingClient", responseBundle);

                                                        if (responseCode != 0) {
                                                            q_2.e("BillingClient",
                                                                    "Unable to buy item, Error response code: " + responseCode);

                                                            final q1.h_2 resultBuilder = q1.h_2.b();
                                                            resultBuilder.b = responseCode;
                                                            resultBuilder.c = debugMessage;
                                                            final q1.h_2 errorResult = resultBuilder.a();
                                                            billingClientImpl.f.x(TypefaceListener.buildEvent(3, 2, errorResult));
                                                            if (Thread.interrupted()) {
                                                                break checkReady;
                                                            }

                                                            final androidx.appcompat.widget.k_2 runnable =
                                                                    new androidx.appcompat.widget.k_2(billingClientImpl, errorResult, 8);
                                                            billingClientImpl.c.post(runnable);
                                                            break checkReady;
                                                        }
                                                        final Intent startIntent = new Intent(activity, ProxyBillingActivity.class);
                                                        startIntent.putExtra("BUY_INTENT",
                                                                (PendingIntent) responseBundle.getParcelable("BUY_INTENT"));
                                                        activity.startActivity(startIntent);
                                                    } catch (final TimeoutException e) {
                                                        timeoutException = e;
                                                        break timedOut;
                                                    } catch (final CancellationException e) {
                                                        timeoutException = e;
                                                        break timedOut;
                                                    }
                                                } catch (final Exception e) {
                                                    q_2.f("BillingClient",
                                                            "Exception while launching billing flow. Try to reconnect",
                                                            e);
                                                    paramsHolder = billingClientImpl.f;
                                                    billingResult = s_2.j;
                                                    failureCode = 5;
                                                    break failed;
                                                }
                                                final q1.h_2 okResult = s_2.a;
                                                break checkReady;
                                            }
                                            q_2.f("BillingClient",
                                                    "Time out while launching billing flow. Try to reconnect",
                                                    timeoutException);
                                            paramsHolder = billingClientImpl.f;
                                            billingResult = s_2.k;
                                            failureCode = 4;
                                        }
                                    }
                                    eventOpt = TypefaceListener.buildEvent(failureCode, 2, billingResult);
                                } else {
                                    q_2.e("BillingClient",
                                            "Current client doesn't support purchases with ProductDetails.");
                                    paramsHolder = billingClientImpl.f;
                                    billingResult = s_2.o;
                                    errorCode = 20;
                                    eventOpt = TypefaceListener.buildEvent(errorCode, 2, billingResult);
                                }
                            }
                        }
                        paramsHolder.x(eventOpt);
                        if (!Thread.interrupted()) {
                            final androidx.appcompat.widget.k_2 resultRunnable =
                                    new androidx.appcompat.widget.k_2(billingClientImpl, billingResult, 8);
                            billingClientImpl.c.post(resultRunnable);
                        }
                    }
                    listResult = true;
                } else {
                    listResult = false;
                }

                final boolean result = listResult;

                if (!result) {

                    final Context fragmentContext = this$0Oor3.S();
                    Toast.makeText(fragmentContext, R.string.purchase_unavailable, 0).show();

                } else {

                    final BannerFragment bannerFragment = this$0Oor3;

                    final BannerBinding bindingOr = bannerFragment.binding;
                    g7.d_2.e(bindingOr);
                    final View pbPurchasing = bindingOr.pbPurchasing;
                    g7.d_2.g(pbPurchasing, "binding.pbPurchasing");
                    pbPurchasing.setVisibility(0);
                }
                return;

        }
    }
}
