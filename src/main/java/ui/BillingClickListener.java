/*
 * Click listener that posts a purchase event to the view model. action 0 sets purchaseEvents to 0,
 * and every other value, negative ones included, sets it to 1.
 */
package ui;

import android.view.View;

import app.viewmodel.PurchaseViewModel;

public final class BillingClickListener implements View.OnClickListener {

    public final int action;

    public final PurchaseViewModel billingViewModel;

    public BillingClickListener(PurchaseViewModel billingViewModel, int action) {
        this.action = action;
        this.billingViewModel = billingViewModel;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                billingViewModel.purchaseEvents.setValue(0);
                return;
            default:
                billingViewModel.purchaseEvents.setValue(1);
                return;
        }
    }
}
