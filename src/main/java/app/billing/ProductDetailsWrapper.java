package app.billing;

import com.android.billingclient.api.ProductDetails;

public final class ProductDetailsWrapper {
    public final String offerToken;
    public final ProductDetails productDetails;

    /**
     * Only offerToken and productDetails are kept. The id can still be read from productDetails.
     */
    public ProductDetailsWrapper(String productId, String offerToken, String productType, ProductDetails productDetails) {
        this.offerToken = offerToken;
        this.productDetails = productDetails;
    }
}
