package app.billing;

import com.android.billingclient.api.ProductDetails;

public final class ProductDetailsWrapper {
    public final String formattedPrice;
    public final ProductDetails productDetails;

    /**
     * Only formattedPrice and productDetails are kept. The id can still be read from productDetails.
     */
    public ProductDetailsWrapper(String productId, String formattedPrice, String description, ProductDetails productDetails) {
        this.formattedPrice = formattedPrice;
        this.productDetails = productDetails;
    }
}
