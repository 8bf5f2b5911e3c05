package n0;

import app.billing.BillingRepository;
import app.billing.ProductCatalog;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * The purchases response listener that BillingViewModel.queryPurchases hands to the billing client
 * (kind 29, the only kind the project constructs). Each purchased product sets its own flag and
 * clears the other two; an empty answer with no purchase known clears all three; an error changes
 * nothing.
 */
public final class b_2 implements PurchasesResponseListener {
    public final Object owner;
    public final int kind;

    public b_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == 0) {
            if (!list.isEmpty()) {
                for (Purchase purchase : (List<Purchase>) list) {
                    // A pending purchase is not paid yet, so it unlocks nothing.
                    if (!purchase.getProducts().isEmpty() && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        BillingRepository.lastPurchase = purchase;
                        for (String str : purchase.getProducts()) {
                            ProductCatalog productCatalog = ProductCatalog.instance;
                            boolean b10 = g7.d_2.b(str, "premium_recorder_weekly");
                            BillingRepository.setBooleanPreference("premium_recorder_weekly", b10);
                            boolean b11 = g7.d_2.b(str, "premium_recorder_monthly");
                            BillingRepository.setBooleanPreference("premium_recorder_monthly", b11);
                            boolean b12 = g7.d_2.b(str, "premium_recorder_3monthly");
                            BillingRepository.setBooleanPreference("premium_recorder_3monthly", b12);
                        }
                    }
                }
                Log.d("Billing", "queryPurchases PI = " + list);
            } else {
                if (BillingRepository.lastPurchase == null) {
                    ProductCatalog productCatalog = ProductCatalog.instance;
                    BillingRepository.setBooleanPreference("premium_recorder_weekly", false);
                    BillingRepository.setBooleanPreference("premium_recorder_monthly", false);
                    BillingRepository.setBooleanPreference("premium_recorder_3monthly", false);
                }
            }
        }
    }
}
