package app.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.billing.BillingRepository;
import app.billing.BillingSetupListener;
import app.billing.BillingViewModel;
import app.billing.SingleLiveEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.evnovio.App;

import java.util.Calendar;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Binds the shared billing repository and billing view model from App, builds a billing client
 * whose purchase-update listener is that billing view model, and starts connecting it.
 */
public final class PurchaseViewModel extends ViewModel {

    public final StateFlow purchaseFlow;

    public final MutableStateFlow purchaseEvents;

    public final BillingRepository billingRepository;

    public final BillingViewModel billingSystem;

    public final SingleLiveEvent purchaseEvent;

    public final MutableLiveData skuDetailsLiveData;

    public final BillingClient client;

    public PurchaseViewModel() {

        // If App.billingRepository or App.billingViewModel is still null, construction never completes, so both must
        // be set before this view model is created.
        BillingRepository repository = App.billingRepository;
        if (repository != null) {
            this.billingRepository = repository;
            BillingViewModel billingViewModel = App.billingViewModel;
            if (billingViewModel != null) {
                this.billingSystem = billingViewModel;
                this.purchaseEvent = billingSystem.purchaseEvent;
                this.skuDetailsLiveData = BillingRepository.skuDetailsLiveData;
                this.purchaseEvents = StateFlowKt.MutableStateFlow(1);
                this.purchaseFlow = FlowKt.asStateFlow(purchaseEvents);
                Context context = App.application;
                BillingClient.Builder builder = BillingClient.newBuilder(context);
                PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
                // build() throws IllegalArgumentException when the listener or the pending
                // purchases support is missing, so both are set first.
                builder.enablePendingPurchases(pendingPurchasesParams);
                BillingViewModel listener = this.billingSystem;
                builder.setListener(listener);
                // Each view model keeps its own client and ends only that one; the shared billing
                // system uses the newest, so closing one screen leaves the next screen's client open.
                listener.billingClient = this.client = builder.build();
                billingSystem.billingClient.startConnection(new BillingSetupListener(billingSystem, 1));
                return;
            }
            g7.d_2.U("mBillingSystem");
            throw null;
        }
        g7.d_2.U("mBillingRepository");
        throw null;
    }

    /**
     * Ends this view model's own billing connection.
     */
    @Override
    public final void onCleared() {
        BillingViewModel dataStore = this.billingSystem;
        dataStore.getClass();
        client.endConnection();
    }

    /**
     * Premium if any of the weekly, monthly or three-monthly flags is set. A missing key counts as
     * false.
     */
    public final boolean isPremium() {
        BillingRepository billingRepository = this.billingRepository;
        billingRepository.getClass();

        SharedPreferences prefs = BillingRepository.prefs;
        return prefs.getBoolean("premium_recorder_weekly", false) || prefs.getBoolean("premium_recorder_monthly", false)
                || prefs.getBoolean("premium_recorder_3monthly", false);
    }

    /**
     * Free access lasts while the stored end time in ms is at or after now. For example, stored
     * 5000 and now 4999 gives true. A missing key reads as 0, which gives false.
     */
    public final boolean hasFreeAccess() {
        BillingRepository billingRepository = this.billingRepository;
        billingRepository.getClass();
        boolean active = BillingRepository.prefs.getLong("SP Date Free Access", 0L) >= Calendar.getInstance().getTimeInMillis();
        return active;
    }
}
