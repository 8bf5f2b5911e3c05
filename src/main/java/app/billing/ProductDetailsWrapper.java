package app.billing;

public final class ProductDetailsWrapper {
    public final String offerToken;
    public final q1.l_2 productDetails;

    /**
     * Only offerToken and productDetails are kept. The id can still be read from productDetails.
     */
    public ProductDetailsWrapper(String productId, String offerToken, String productType, q1.l_2 productDetails) {
        this.offerToken = offerToken;
        this.productDetails = productDetails;
    }
}
