/*
 * Builds the fixed list of subscription products whose details are queried, once at class load:
 * three entries for the weekly, monthly and three-month ids, all of type "subs". BillingViewModel
 * reads subscriptionProducts from here.
 */
package app.billing;

import java.util.List;

import com.android.billingclient.api.QueryProductDetailsParams.Product;

public final class ProductCatalog {
    public static final ProductCatalog instance;
    public static final List subscriptionProducts;

    static {
        instance = new ProductCatalog();
        g7.d_2.A(new String[]{"premium_recorder_weekly", "premium_recorder_monthly", "premium_recorder_3monthly"});
        Product[] products = new Product[3];
        products[0] = Product.newBuilder().setProductId("premium_recorder_weekly").setProductType("subs").build();
        products[1] = Product.newBuilder().setProductId("premium_recorder_monthly").setProductType("subs").build();
        products[2] = Product.newBuilder().setProductId("premium_recorder_3monthly").setProductType("subs").build();
        subscriptionProducts = g7.d_2.A(products);
    }
}
