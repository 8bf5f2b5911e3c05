package app.billing;

import android.text.TextUtils;

import androidx.emoji2.text.t_2;
import androidx.lifecycle.e0_2;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.measurement.u4_2;
import com.google.android.gms.internal.play_billing.q_2;
import com.google.android.gms.internal.play_billing.v2_2;
import com.google.android.gms.internal.play_billing.x2_2;
import com.evnovio.App;

import j9.l0_2;
import j9.u_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import q1.m_2;
import q1.o;
import q1.p_2;
import q1.s_2;
import q1.v_2;

/**
 * Holds the billing client and exposes product details, purchase outcomes and readiness.
 * billingClient must be assigned before any query method runs, otherwise those methods throw.
 */
public final class BillingViewModel implements m_2 {
    public final BillingRepository repository;
    public final ProductCatalog productCatalog;
    public final e0_2 skuDetailsLiveData;
    public final SingleLiveEvent purchaseEvent;
    public final SingleLiveEvent billingReadyEvent;
    public q1.b_2 billingClient;

    /**
     * App.state must be set before construction. If it is not, "mBillingRepository" is reported
     * and the constructor throws.
     */
    public BillingViewModel() {
        BillingRepository billingRepository = App.state;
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
     * Suspends until the handler resumes safeContinuation. Every failure branch below calls the
     * handler directly, so the caller is still resumed.
     */
    public static final Object queryProductDetails(BillingViewModel billingViewModel, u8.e_2 continuation) {
        u8.k_2 safeContinuation = new u8.k_2(m8.b_2.w(continuation));
        g7.c_2 paramsBuilder = new g7.c_2((androidx.activity.i_2) null);
        billingViewModel.productCatalog.getClass();
        List subscriptionProducts = ProductCatalog.subscriptionProducts;
        // The catalogue holds three fixed entries, so this check only fires if the catalogue is
        // emptied.
        if (subscriptionProducts == null || subscriptionProducts.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet productTypes = new HashSet();

        // "play_pass_subs" entries are left out of the type check. All other entries must share
        // one type.
        for (o product : (List<o>) subscriptionProducts) {
            if (!"play_pass_subs".equals(product.b)) {
                productTypes.add(product.b);
            }
        }

        // Three "subs" entries give a set of size 1 and pass. Adding one "inapp" entry makes the
        // size 2 and throws.
        if (productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        paramsBuilder.y = x2_2.n((List) subscriptionProducts);
        p_2 params = new p_2(paramsBuilder);
        q1.b_2 client = billingViewModel.billingClient;
        if (client != null) {
            SkuDetailsResponseHandler handler = new SkuDetailsResponseHandler(billingViewModel, safeContinuation);
            // Not connected: reports s_2.j with an empty list and does not query.
            if (!client.a()) {
                u4_2 logger = client.f;
                q1.h_2 billingResult = s_2.j;
                logger.x(u_2.r0(2, 7, billingResult));
                handler.onSkuDetailsResponse(billingResult, new ArrayList());
            } else {
                if (client.p) {
                    // When f returns null, the handler is called here with d()'s result and no
                    // products.
                    if (client.f(new v_2(client, params, handler, 0), 30000L, new androidx.appcompat.widget.k_2(client, handler, 4), client.c()) == null) {
                        q1.h_2 billingResult = client.d();
                        client.f.x(u_2.r0(25, 7, billingResult));
                        handler.onSkuDetailsResponse(billingResult, new ArrayList());
                    }
                    // Returns COROUTINE_SUSPENDED while the handler has not yet resumed; otherwise
                    // returns Unit.
                    Object outcome = safeContinuation.a();
                    if (outcome == v8.a_2.COROUTINE_SUSPENDED) {
                        return outcome;
                    } else {
                        return s8.h_2.a;
                    }
                }
                // Reached only when client.p is false. It then falls through to the shared result
                // check below.
                q_2.e("BillingClient", "Querying product details is not supported.");
                u4_2 logger = client.f;
                q1.h_2 billingResult = s_2.o;
                logger.x(u_2.r0(20, 7, billingResult));
                handler.onSkuDetailsResponse(billingResult, new ArrayList());
            }
            Object outcome = safeContinuation.a();
            return outcome == v8.a_2.COROUTINE_SUSPENDED ? outcome : s8.h_2.a;
        } else {
            g7.d_2.U("billingClient");
            throw null;
        }
    }

    /**
     * Purchase update callback. Code 0 with a list acknowledges a purchase and returns. Every
     * other path, including -1, ends by posting false on purchaseEvent.
     */
    public final void b(q1.h_2 billingResult, List list) {
        g7.d_2.h(billingResult, "billingResult");
        switch (billingResult.b) {
            case -1:
                q1.b_2 client = this.billingClient;
                if (client == null) {
                    g7.d_2.U("billingClient");
                    throw null;
                }

                if (!client.a()) {
                    q1.b_2 reconnectClient = this.billingClient;
                    if (reconnectClient == null) {
                        g7.d_2.U("billingClient");
                        throw null;
                    }
                    // Mode 0 means a successful setup restarts the connect coroutine.
                    reconnectClient.b(new BillingSetupListener(this, 0));
                }
                break;

            case 0:
                if (list != null) {
                    // Only the first purchase is acknowledged. A non-null empty list makes get(0)
                    // throw IndexOutOfBoundsException.
                    Purchase purchase = (Purchase) list.get(0);
                    m8.b_2.x(l0_2.x, null, new AcknowledgePurchaseCoroutine(this, purchase, null), 3);
                    // Returning here skips the false event posted below.
                    return;
                }
                break;

            default:
                String debugMessage = billingResult.c;
                g7.d_2.g(debugMessage, "billingResult.debugMessage");
                break;
        }

        Boolean value = Boolean.FALSE;
        purchaseEvent.j(value);
    }

    /**
     * Queries "subs" purchases. On each failure path the listener is called directly with the
     * error result.
     */
    public final void queryPurchases() {
        q1.b_2 client = this.billingClient;
        if (client == null) {
            g7.d_2.U("billingClient");
            throw null;
        }

        t_2 builder = new t_2(3);
        builder.b = "subs";
        t_2 params = new t_2(builder);
        n0.b_2 listener = new n0.b_2(this, 29);
        if (!client.a()) {
            u4_2 logger = client.f;
            q1.h_2 billingResult = s_2.j;
            logger.x(u_2.r0(2, 9, billingResult));
            v2_2 defaultValue = x2_2.y;
            listener.i(billingResult, com.google.android.gms.internal.play_billing.b_2.B);
        } else {
            String productType = params.b;
            // Holds "subs", set above, so this branch runs only if that type is changed.
            if (TextUtils.isEmpty(productType)) {
                q_2.e("BillingClient", "Please provide a valid product type.");
                u4_2 logger = client.f;
                q1.h_2 billingResult = s_2.e;
                logger.x(u_2.r0(50, 9, billingResult));
                v2_2 defaultValue = x2_2.y;
                listener.i(billingResult, com.google.android.gms.internal.play_billing.b_2.B);
            } else if (client.f(new v_2(client, productType, listener, 3), 30000L, new androidx.appcompat.widget.k_2(client, listener, 6), client.c()) == null) {
                q1.h_2 billingResult = client.d();
                client.f.x(u_2.r0(25, 9, billingResult));
                v2_2 defaultValue = x2_2.y;
                listener.i(billingResult, com.google.android.gms.internal.play_billing.b_2.B);
            }
        }
    }
}
