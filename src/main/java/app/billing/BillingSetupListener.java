package app.billing;

import j9.c0_2;
import j9.l0_2;

import coroutines.o;

/**
 * One listener class with two behaviours chosen by mode. Mode 0 restarts the connect coroutine
 * after a successful setup. Any other value refreshes purchases.
 */
public final class BillingSetupListener implements q1.c_2 {
    public final BillingViewModel viewModel;

    public BillingSetupListener(BillingViewModel billingViewModel, int i) {
        this.mode = i;
        this.viewModel = billingViewModel;
    }

    public final int mode;

    @Override
    public final void a(q1.h_2 billingResult) {
        l0_2 dispatcher = l0_2.x;
        switch (mode) {
            case 0:
                g7.d_2.h(billingResult, "billingResult");
                if (billingResult.b == 0) {
                    // In mode 0 a failed setup publishes nothing.
                    m8.b_2.x(dispatcher, null, new ConnectBillingCoroutine(viewModel, null), 3);
                }
                break;
            default:
                g7.d_2.h(billingResult, "billingResult");
                if (billingResult.b == 0) {
                    o9.d_2 coroutineDispatcher = c0_2.a;
                    m8.b_2.x(dispatcher, o.a, new RefreshPurchasesCoroutine(viewModel, null), 2);
                } else {
                    BillingViewModel billingViewModel = this.viewModel;
                    // In refresh mode a failed setup reports false on billingReadyEvent, so its
                    // observers still get an answer.
                    billingViewModel.billingReadyEvent.k(Boolean.FALSE);
                }
                break;
        }
    }
}
