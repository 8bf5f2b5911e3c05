package app.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.billing.BillingRepository;
import app.billing.BillingSetupListener;
import app.billing.BillingViewModel;
import app.billing.SingleLiveEvent;
import app.context.ContextProvider;

import com.google.android.gms.internal.play_billing.q_2;
import com.evnovio.App;

import f1.f_2;

import j9.u_2;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;

import l9.c_2;
import l9.j_2;

import q1.a_2;
import q1.b_2;
import q1.r_2;

/**
 * Binds the shared billing repository and billing view model from App, builds a billing client
 * whose purchase-update listener is that billing view model, and starts connecting it.
 */
public final class PurchaseViewModel extends ViewModel {

    public final c_2 purchaseFlow;

    public final j_2 purchaseEvents;

    public final BillingRepository billingRepository;

    public final BillingViewModel billingSystem;

    public final SingleLiveEvent productDetails;

    public final MutableLiveData purchaseStates;

    public PurchaseViewModel() {

        // If App.state or App.dataStore is still null, construction never completes, so both must
        // be set before this view model is created.
        BillingRepository repository = App.state;
        if (repository != null) {
            this.billingRepository = repository;
            BillingViewModel dataStore = App.dataStore;
            if (dataStore != null) {
                this.billingSystem = dataStore;
                this.productDetails = billingSystem.purchaseEvent;
                this.purchaseStates = BillingRepository.skuDetailsLiveData;
                this.purchaseEvents = m8.b_2.b(1);
                this.purchaseFlow = new c_2(purchaseEvents);
                Context context = ContextProvider.getContext();
                a_2 builder = new a_2(context);
                f_2 pendingPurchasesParams = new f_2();
                // Both builder fields are set before the checks below, each of which throws
                // IllegalArgumentException when its field is null.
                builder.a = pendingPurchasesParams;
                BillingViewModel dataStore2 = this.billingSystem;
                builder.b = dataStore2;
                if (builder.b == null) {
                    throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
                }
                if (builder.a == null) {
                    throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
                }
                // builder.b was just checked to be non-null, so the listener-taking constructor is
                // the branch that runs.
                dataStore2.billingClient = builder.b != null
                    ? new b_2(context, builder.b)
                    : new b_2(context);
                // The client is stored on billingSystem, which is how onCleared reaches it to end
                // the connection.
                billingSystem.billingClient.b(new BillingSetupListener(billingSystem, 1));
                return;
            }
            g7.d_2.U("mBillingSystem");
            throw null;
        }
        g7.d_2.U("mBillingRepository");
        throw null;
    }

    /**
     * Ends the billing connection. Exceptions inside the try are logged, not rethrown, and
     * client.a is set to 3 in finally on every path.
     */
    @Override
    public final void onCleared() {
        BillingViewModel dataStore = this.billingSystem;
        dataStore.getClass();

        b_2 client = dataStore.billingClient;
        if (client == null) {
            g7.d_2.U("billingClient");
            throw null;
        }
        client.f.z(u_2.s0(12));
        try {
            client.d.A();
            r_2 connection = client.h;
            if (connection != null) {
                // Both fields are changed while holding connection.x, so other code that takes
                // that lock sees both changes together.
                synchronized (connection.x) {
                    connection.z = null;
                    connection.y = true;
                }
            }
            // h is nulled after unbinding, so a repeated call will not unbind the same connection
            // again.
            if (client.h != null && client.g != null) {
                q_2.d("BillingClient", "Unbinding from service.");
                client.e.unbindService(client.h);
                client.h = null;
            }
            client.g = null;
            // The executor field is cleared after shutdownNow, so it is never shut down twice.
            ExecutorService executor = client.t;
            if (executor != null) {
                executor.shutdownNow();
                client.t = null;
            }
        }
        catch (Exception e) {
            String tag = "BillingClient";
            q_2.f(tag, "There was an exception while ending connection!",    e);
        }
        finally {
            client.a = 3;
        }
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
