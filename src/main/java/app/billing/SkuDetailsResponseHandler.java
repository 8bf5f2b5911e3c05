package app.billing;

import android.util.Log;

import androidx.lifecycle.e0_2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

public final class SkuDetailsResponseHandler implements ProductDetailsResponseListener {
    public final BillingViewModel viewModel;
    public final Continuation continuation;

    public SkuDetailsResponseHandler(BillingViewModel viewModel, Continuation continuation) {
        this.viewModel = viewModel;
        this.continuation = continuation;
    }

    /**
     * Always publishes to skuDetailsLiveData and resumes the continuation, on errors too. On an
     * error code or an empty list, the published value is the empty map.
     */
    public final void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        g7.d_2.h(billingResult, "billingResult");
        int responseCode = billingResult.getResponseCode();
        Object detailsByProduct = MapsKt.emptyMap();
        Continuation continuation = this.continuation;
        Unit unit = Unit.INSTANCE;
        e0_2 skuDetailsLiveData = this.viewModel.skuDetailsLiveData;
        if (responseCode == 0 && !productDetailsList.isEmpty()) {
            Map<String, ProductDetailsWrapper> map = new HashMap<String, ProductDetailsWrapper>();
            for (ProductDetails details : (List<ProductDetails>) productDetailsList) {
                List offers = details.getSubscriptionOfferDetails();
                String formattedPrice;
                // Each missing level (offers, offer, pricing, phases) yields an empty formattedPrice.
                // The product is still kept, so every returned product appears in the map.
                if (offers == null) {
                    formattedPrice = "";
                } else {
                    ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) CollectionsKt.firstOrNull(offers);
                    if (offer == null) {
                        formattedPrice = "";
                    } else {
                        ProductDetails.PricingPhases pricing = offer.getPricingPhases();
                        if (pricing == null) {
                            formattedPrice = "";
                        } else {
                            List pricingPhases = pricing.getPricingPhaseList();
                            if (pricingPhases == null) {
                                formattedPrice = "";
                            } else {
                                // first pricing phase with a positive amount
                                Iterator it = pricingPhases.iterator();
                                Object found = null;
                                // hasNext is checked at both ends. An empty list leaves found
                                // null. Phases whose amount is 0 or less are skipped.
                                do {
                                    if (it.hasNext()) {
                                        Object candidate = it.next();
                                        if (((ProductDetails.PricingPhase) candidate).getPriceAmountMicros() > 0) {
                                            found = candidate;
                                            break;
                                        }
                                    }
                                } while (it.hasNext());

                                ProductDetails.PricingPhase pricingPhase = (ProductDetails.PricingPhase) found;
                                // formattedPrice is the phase's formatted price. It becomes "" when no
                                // phase has a positive amount or when the price is null.
                                if (pricingPhase == null || (formattedPrice = pricingPhase.getFormattedPrice()) == null) {
                                    formattedPrice = "";
                                }
                            }
                        }
                    }
                }

                String productId = details.getProductId();
                g7.d_2.g(productId, "details.productId");
                String description = details.getDescription();
                g7.d_2.g(description, "details.description");
                // Keyed by productId. A duplicate id replaces the earlier entry, so the last one
                // wins.
                map.put(productId, new ProductDetailsWrapper(productId, formattedPrice, description, details));
            }
            Log.d("Billing", "querySkuDetails: count " + map.size());
            detailsByProduct = map;
        }
        // The publish call always comes before the continuation is resumed.
        skuDetailsLiveData.k(detailsByProduct);
        continuation.resumeWith(unit);
    }
}
