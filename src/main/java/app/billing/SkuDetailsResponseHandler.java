package app.billing;

import androidx.lifecycle.e0_2;

import com.google.android.gms.internal.measurement.z5_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import t8.o;

public final class SkuDetailsResponseHandler {
    public final BillingViewModel viewModel;
    public final u8.e_2 continuation;

    public SkuDetailsResponseHandler(BillingViewModel billingViewModel, u8.k_2 safeContinuation) {
        this.viewModel = billingViewModel;
        this.continuation = safeContinuation;
    }

    /**
     * Always publishes to skuDetailsLiveData and resumes the continuation, on errors too. On an
     * error code or an empty list, the published value is o.x rather than a map.
     */
    public final void onSkuDetailsResponse(q1.h_2 billingResult, ArrayList productDetailsList) {
        g7.d_2.h(billingResult, "billingResult");
        int responseCode = billingResult.b;
        Object detailsByProduct = o.x;
        u8.e_2 callback = this.continuation;
        s8.h_2 unit = s8.h_2.a;
        e0_2 skuDetailsLiveData = this.viewModel.skuDetailsLiveData;
        if (responseCode == 0 && !productDetailsList.isEmpty()) {
            Map<String, ProductDetailsWrapper> map = new HashMap<String, ProductDetailsWrapper>();
            for (q1.l_2 details : (ArrayList<q1.l_2>) productDetailsList) {
                ArrayList offers = details.i;
                String offerToken;
                // Each missing level (offers, offer, pricing, phases) yields an empty offerToken.
                // The product is still kept, so every returned product appears in the map.
                if (offers == null) {
                    offerToken = "";
                } else {
                    q1.k_2 offer = (q1.k_2) t8.l_2.I0(offers);
                    if (offer == null) {
                        offerToken = "";
                    } else {
                        w0.d_2 pricing = offer.b;
                        if (pricing == null) {
                            offerToken = "";
                        } else {
                            ArrayList pricingPhases = pricing.a;
                            if (pricingPhases == null) {
                                offerToken = "";
                            } else {
                                // first pricing phase with a positive amount
                                Iterator it = pricingPhases.iterator();
                                Object found = null;
                                // hasNext is checked at both ends. An empty list leaves found
                                // null. Phases whose amount b is 0 or less are skipped.
                                do {
                                    if (it.hasNext()) {
                                        Object candidate = it.next();
                                        if (((q1.j_2) candidate).b > 0) {
                                            found = candidate;
                                            break;
                                        }
                                    }
                                } while (it.hasNext());

                                q1.j_2 pricingPhase = (q1.j_2) found;
                                // offerToken is the phase's a field. It becomes "" when no phase
                                // has a positive amount or when a is null.
                                if (pricingPhase == null || (offerToken = pricingPhase.a) == null) {
                                    offerToken = "";
                                }
                            }
                        }
                    }
                }

                String productId = details.c;
                g7.d_2.g(productId, "details.productId");
                String name = details.f;
                g7.d_2.g(name, "details.description");
                // Keyed by productId. A duplicate id replaces the earlier entry, so the last one
                // wins.
                map.put(productId, new ProductDetailsWrapper(productId, offerToken, name, details));
            }
            z5_2.d("querySkuDetails: count " + map.size());
            detailsByProduct = map;
        }
        // The publish call always comes before the continuation is resumed.
        skuDetailsLiveData.k(detailsByProduct);
        callback.g(unit);
    }
}
