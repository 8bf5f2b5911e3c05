/*
 * Owns the billing client and turns its results into events for observers. queryProductDetails
 * sends the catalogue's subscription products to the client and lets SkuDetailsResponseHandler
 * fill skuDetailsLiveData. onPurchasesUpdated receives purchase results: a disconnect starts a
 * reconnect through BillingSetupListener mode 0, a successful purchase is acknowledged in a
 * coroutine, and other outcomes push false to purchaseEvent. The constructor does not set
 * billingClient, so it must be assigned before any of these run.
 */
package app.billing;

import androidx.lifecycle.e0_2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.evnovio.App;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class BillingViewModel implements PurchasesUpdatedListener {
    public final BillingRepository repository;
    public final ProductCatalog productCatalog;
    public final e0_2 skuDetailsLiveData;
    public final SingleLiveEvent purchaseEvent;
    public final SingleLiveEvent billingReadyEvent;
    /**
     * Left null by the constructor. Each reader checks it and calls U with "billingClient", and if
     * U returns, throw null raises a NullPointerException.
     */
    public BillingClient billingClient;

    /**
     * App.billingRepository must be set before construction. If it is not, "mBillingRepository" is reported
     * and the constructor throws.
     */
    public BillingViewModel() {
        BillingRepository billingRepository = App.billingRepository;
        if (billingRepository != null) {
            this.repository = billingRepository;
            this.productCatalog = BillingRepository.products;
            this.skuDetailsLiveData = BillingRepository.skuDetailsLiveData;
            this.purchaseEvent = new SingleLiveEvent();
            this.billingReadyEvent = new SingleLiveEvent();
            return;
        }
        g7.d_2.U("mBillingRepository");
        throw null;
    }

    /**
     * Asks for the catalogue's product details. The handler publishes them and resumes the
     * continuation, on errors too, so the caller is always resumed.
     */
    public static final Object queryProductDetails(BillingViewModel billingViewModel, Continuation continuation) {
        billingViewModel.productCatalog.getClass();
        // The list is static on ProductCatalog, so the access above fails only when productCatalog
        // is null. It holds the three products built there; a null or empty list would throw
        // IllegalArgumentException before any query.
        List subscriptionProducts = ProductCatalog.subscriptionProducts;
        if (subscriptionProducts == null || subscriptionProducts.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(subscriptionProducts).build();
        BillingClient client = billingViewModel.billingClient;
        if (client != null) {
            SkuDetailsResponseHandler handler = new SkuDetailsResponseHandler(billingViewModel, continuation);
            // Not connected: the client reports an error with an empty list and does not query.
            client.queryProductDetailsAsync(params, handler);
            return Unit.INSTANCE;
        } else {
            g7.d_2.U("billingClient");
            throw null;
        }
    }

    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        g7.d_2.h(billingResult, "billingResult");
        switch (billingResult.getResponseCode()) {
            // Code -1 is SERVICE_DISCONNECTED. A reconnect starts only when the client is not
            // ready, and this path still ends by pushing false to purchaseEvent.
            case -1:
                BillingClient client = this.billingClient;
                if (client == null) {
                    g7.d_2.U("billingClient");
                    throw null;
                }

                if (!client.isReady()) {
                    BillingClient reconnectClient = this.billingClient;
                    if (reconnectClient == null) {
                        g7.d_2.U("billingClient");
                        throw null;
                    }
                    reconnectClient.startConnection(new BillingSetupListener(this, 0));
                }
                break;

            case 0:
                if (list != null) {
                    // Only the first purchase in the list is acknowledged. The return skips the
                    // false event below, which makes this the only path that does not push false.
                    Purchase purchase = (Purchase) list.get(0);
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AcknowledgePurchaseCoroutineKt.acknowledgePurchase(this, purchase, continuation));
                    return;
                }
                break;

            default:
                // Every other code, such as 1 (USER_CANCELED) or 7 (ITEM_ALREADY_OWNED), ends with
                // the false event below.
                String debugMessage = billingResult.getDebugMessage();
                g7.d_2.g(debugMessage, "billingResult.debugMessage");
                break;
        }

        // Reached after every break: code -1, code 0 with a null list, and all other codes. j
        // receives false.
        purchaseEvent.j(Boolean.FALSE);
    }

    /**
     * Queries "subs" purchases. On each failure path the client calls the listener with the error
     * result.
     */
    public final void queryPurchases() {
        BillingClient client = this.billingClient;
        if (client == null) {
            g7.d_2.U("billingClient");
            throw null;
        }

        // Only "subs" purchases are queried, which matches the product type of every catalogue
        // entry; the result goes to the n0.b_2 listener.
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("subs").build();
        n0.b_2 listener = new n0.b_2(this, 29);
        client.queryPurchasesAsync(params, listener);
    }
}
