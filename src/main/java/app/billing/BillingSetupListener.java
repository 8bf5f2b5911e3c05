/*
 * Reacts to the end of a billing client connection attempt, and mode picks what follows. With mode
 * 0, a successful setup launches connectBilling in GlobalScope and a failed one does nothing. With
 * any other mode, a success launches refreshPurchases on the main dispatcher, while a failure
 * passes false to the view model's billingReadyEvent through k.
 */
package app.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class BillingSetupListener implements BillingClientStateListener {
    public final BillingViewModel viewModel;

    public BillingSetupListener(BillingViewModel billingViewModel, int mode) {
        this.mode = mode;
        this.viewModel = billingViewModel;
    }

    /**
     * Any value other than 0 takes the default branch; BillingViewModel passes 0 when reconnecting
     * after a disconnect.
     */
    public final int mode;

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        GlobalScope globalScope = GlobalScope.INSTANCE;
        switch (mode) {
            case 0:
                g7.d_2.h(billingResult, "billingResult");
                if (billingResult.getResponseCode() == 0) {
                    BuildersKt.launch(globalScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ConnectBillingCoroutineKt.connectBilling(viewModel, continuation));
                }
                break;
            default:
                g7.d_2.h(billingResult, "billingResult");
                if (billingResult.getResponseCode() == 0) {
                    CoroutineDispatcher coroutineDispatcher = Dispatchers.getMain();
                    BuildersKt.launch(globalScope, coroutineDispatcher, CoroutineStart.DEFAULT, (scope, continuation) -> RefreshPurchasesCoroutineKt.refreshPurchases(viewModel, continuation));
                } else {
                    viewModel.billingReadyEvent.k(Boolean.FALSE);
                }
                break;
        }
    }

    /**
     * Left empty, so a dropped connection is not retried here; onPurchasesUpdated restarts it when
     * it sees code -1.
     */
    @Override
    public final void onBillingServiceDisconnected() {
    }
}
